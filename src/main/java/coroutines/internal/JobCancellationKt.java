package coroutines.internal;

import java.util.concurrent.CancellationException;

import coroutinecontext.ExecutionContext;

/**
 * Every method forwards unchanged to TaskCancellation.
 */
public final class JobCancellationKt {
	public static final void cancelScope(ExecutionContext $this$cancelScope, CancellationException e) {
		TaskCancellation.cancelScope($this$cancelScope, e);
	}

	/**
	 * flags and marker are passed through untouched.
	 */
	public static void cancelScope(ExecutionContext context, CancellationException e, int flags, Object marker) {
		TaskCancellation.cancelScope(context, e, flags, marker);
	}

	public static final void cancelAll(ExecutionContext context) {
		TaskCancellation.cancelAll(context);
	}

	public static final void cancelJob(TaskHandle $this$cancelJob) {
		TaskCancellation.cancelJob($this$cancelJob);
	}
}
