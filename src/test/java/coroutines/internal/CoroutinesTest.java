/*
 * Tests the coroutine helpers under Robolectric: launch and withContext, the cancel helpers for
 * jobs, and the service lookup for the main dispatcher factory. Blocks run on the Unconfined
 * dispatcher, so each one runs in the calling thread before launch or start returns, and the
 * assertions can read the record at once.
 */
package coroutines.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutinesTest {
    /**
     * Records the letters of the blocks that ran, in order. JUnit makes a new test instance for
     * each method, so each test starts with this empty.
     */
    private final StringBuilder ran = new StringBuilder();

    @Test
    public void launchRunsTheBlock() {
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined());
        // With LAZY, the block must not run before start is called, which the empty record below
        // checks.
        Job job = CoroutineBuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, (s, c) -> ran.append("a"));
        assertEquals("", ran.toString());
        job.start();
        // Calls the default-argument bridge. Mask 3 is binary 11, so context and start take their
        // defaults and the two nulls are ignored.
        Job defaults = CoroutineBuildersKt.launch(scope, null, null, (s, c) -> ran.append("b"), 3, null);
        assertEquals("ab", ran.toString());
        assertTrue(job.isCompleted() && defaults.isCompleted());
        Continuation<Object> done = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { }
        };
        // The block never suspends, so withContext is expected to hand its value back directly.
        assertEquals("value", CoroutineBuildersKt.withContext(EmptyCoroutineContext.INSTANCE, (s, c) -> "value", done));
    }

    @Test
    public void cancelsStopWhatTheyName() {
        CompletableJob parent = JobKt.Job((Job) null);
        CompletableJob child = JobKt.Job(parent);
        // cancelAll is expected to cancel only the children; the parent itself stays active.
        JobCancellationKt.cancelAll(parent);
        assertTrue(child.isCancelled());
        assertFalse(parent.isCancelled());
        JobCancellationKt.cancelScope(parent, new CancellationException("stop"));
        assertEquals("stop", parent.getCancellationException().getMessage());
        CompletableJob other = JobKt.Job((Job) null);
        // Mask 1 makes the cause take its default, so the message passed here is not used.
        JobCancellationKt.cancelScope(other, new CancellationException("stop"), 1, null);
        assertNotEquals("stop", other.getCancellationException().getMessage());
        CompletableJob single = JobKt.Job((Job) null);
        JobCancellationKt.cancelJob(single);
        assertTrue(single.isCancelled());
    }

    @Test
    public void serviceFinderGivesTheAndroidMainDispatcher() {
        MainDispatcherFactory factory = (MainDispatcherFactory) ServiceFinder.loadServices().next();
        assertTrue(factory instanceof AndroidDispatcherFactory);
        assertNotNull(factory.createDispatcher(Collections.emptyList()));
    }
}
