package coroutines.internal;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * Every method forwards to JobKt or the job itself.
 */
public final class JobCancellationKt {
	public static final void cancelScope(CoroutineContext context, CancellationException e) {
		JobKt.cancel(context, e);
	}

	/**
	 * Kotlin's default form: flag bit 1 defaults the exception to null.
	 */
	public static void cancelScope(CoroutineContext context, CancellationException e, int flags, Object marker) {
		if ((flags & 1) != 0) {
			e = null;
		}
		JobKt.cancel(context, e);
	}

	public static final void cancelAll(CoroutineContext context) {
		JobKt.cancelChildren(context, (CancellationException) null);
	}

	public static final void cancelJob(Job job) {
		job.cancel((CancellationException) null);
	}
}
