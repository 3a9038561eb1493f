package coroutines.internal;

import base.NoResult;
import coroutinecontext.ExecutionContext;
import coroutinecontext.ResumeCallback;
import functions.BinaryFunction;

/**
 * Static entry points that forward to TaskBuilders with every argument unchanged.
 */
public final class CoroutineBuildersKt {
	public static final TaskHandle launch(
		TaskScope $this$launch,
		ExecutionContext context,
		StartMode start,
		BinaryFunction<? super TaskScope, ? super ResumeCallback<? super NoResult>, ? extends Object> block
	) {
		return TaskBuilders.launch($this$launch, context, start, block);
	}

	/**
	 * flags and marker are passed through as given; no defaults are filled in here.
	 */
	public static TaskHandle launch(
		TaskScope $this$launch,
		ExecutionContext context,
		StartMode start,
		BinaryFunction block,
		int flags,
		Object marker
	) {
		return TaskBuilders.launch($this$launch, context, start, block, flags, marker);
	}

	public static final <T> Object withContext(
		ExecutionContext context,
		BinaryFunction<? super TaskScope, ? super ResumeCallback<? super T>, ? extends Object> block,
		ResumeCallback<? super T> continuation
	) {
		return TaskBuilders.withContext(context, block, continuation);
	}
}
