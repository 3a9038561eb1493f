/*
 * Bridges a PendingResult to a Task. toTask creates a completion source and registers a
 * TaskStatusListener on the call, holding the source, the mapper and a shared notifier. It then
 * returns the source's task at once. toVoidTask does the same with a VoidResultMapper.
 */
package app.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.PendingResult;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Helpers for turning an {@link PendingResult} call into a {@link Task}.
 */
public class ResultTasks {
  /**
   * An interface to allow remapping an {@link Result}.
   *
   * @param <T> The type of the result that should be extracted.
   */
  public interface ResultMapper<R extends Result, T> {
    /**
     * Maps a {@link Result} instance to a value of type T.
     *
     * @param r The {@link Result}.
     * @return The remapped result.
     */
    @Nullable
    T apply(@NonNull R r);
  }

  /**
   * A single notifier instance is shared by every listener this class creates.
   */
  private static final ResultNotifier defaultNotifier = new DefaultResultNotifier();

  /**
   * Converts the supplied {@link PendingResult} to a {@link Task}.
   *
   * <p>The {@link ResultMapper} is used to convert the resulting value to an appropriate type.
   *
   * @param call    The {@link PendingResult} to be converted to a task.
   * @param mapping the {@link ResultMapper} used to convert the result to something referenced by
   *                the task.
   * @param <T>     The type of the task.
   * @param <R>     The type of the result.
   * @return The task of the source handed to the listener registered on the call.
   */
  @NonNull
  public static <R extends Result, T> Task<T> toTask(@NonNull PendingResult<R> call, @NonNull ResultMapper<R, T> mapping) {
    final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    // The source is reachable only through this listener, so the returned task completes only when
    // the listener sets it. A call whose status never arrives leaves the task pending.
    call.addStatusListener(new TaskStatusListener(call, source, mapping, defaultNotifier));
    return source.getTask();
  }

  /**
   * Converts the supplied {@link PendingResult} to a {@link Task} using a {@link VoidResultMapper}.
   *
   * @param call The {@link PendingResult} to be converted to a task.
   * @param <R>  The type of the result.
   * @return A {@link Task} for the {@link PendingResult}.
   */
  @NonNull
  public static <R extends Result> Task<Void> toVoidTask(@NonNull PendingResult<R> call) {
    return toTask(call, new VoidResultMapper());
  }
}
