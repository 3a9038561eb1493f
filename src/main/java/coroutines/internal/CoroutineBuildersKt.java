/*
 * Java-callable wrappers around kotlinx coroutine builders. launch and withContext hand their
 * arguments to BuildersKt unchanged. The six-argument launch mimics Kotlin's default-argument form
 * by swapping in defaults for the context and start mode when their flag bits are set.
 */
package coroutines.internal;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Static entry points that forward to BuildersKt.
 */
public final class CoroutineBuildersKt {
	public static final Job launch(
		CoroutineScope scope,
		CoroutineContext context,
		CoroutineStart start,
		Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block
	) {
		return BuildersKt.launch(scope, context, start, block);
	}

	/**
	 * Kotlin's default form: flag bit 1 defaults the context, bit 2 the start mode.
	 */
	public static Job launch(
		CoroutineScope scope,
		CoroutineContext context,
		CoroutineStart start,
		Function2 block,
		int flags,
		Object marker
	) {
		// Example: flags 3 sets both bits, so the context becomes empty and start becomes DEFAULT
		// whatever was passed. The marker argument is never read.
		if ((flags & 1) != 0) {
			context = EmptyCoroutineContext.INSTANCE;
		}
		if ((flags & 2) != 0) {
			start = CoroutineStart.DEFAULT;
		}
		return BuildersKt.launch(scope, context, start, block);
	}

	public static final <T> Object withContext(
		CoroutineContext context,
		Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block,
		Continuation<? super T> continuation
	) {
		return BuildersKt.withContext(context, block, continuation);
	}
}
