package app.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.e_2;

import api.ApiResult;
import tasks.PendingTask;
import tasks.PendingTaskSource;

/**
 * Helpers for turning an {@link e_2} call into a {@link PendingTask}.
 */
public class ResultTasks {
  /**
   * An interface to allow remapping an {@link ApiResult}.
   *
   * @param <T> The type of the result that should be extracted.
   */
  public interface ResultMapper<R extends ApiResult, T> {
    /**
     * Maps a {@link ApiResult} instance to a value of type T.
     *
     * @param r The {@link ApiResult}.
     * @return The remapped result.
     */
    @Nullable
    T apply(@NonNull R r);
  }

  private static final ResultNotifier defaultScheduler = new DefaultResultNotifier();

  /**
   * Converts the supplied {@link e_2} to a {@link PendingTask}.
   *
   * <p>The {@link ResultMapper} is used to convert the resulting value to an appropriate type.
   *
   * @param call    The {@link e_2} to be converted to a task.
   * @param mapping the {@link ResultMapper} used to convert the result to something referenced by
   *                the task.
   * @param <T>     The type of the task.
   * @param <R>     The type of the result.
   * @return The task of the source handed to the listener registered on the call.
   */
  @NonNull
  public static <R extends ApiResult, T> PendingTask<T> toTask(@NonNull e_2<R> call, @NonNull ResultMapper<R, T> mapping) {
    ResultNotifier notifier = defaultScheduler;
    final PendingTaskSource<T> source = new PendingTaskSource<>();
    call.b(new TaskStatusListener(call, source, mapping, notifier));
    return source.getTask();
  }

  /**
   * Converts the supplied {@link e_2} to a {@link PendingTask} using a {@link VoidResultMapper}.
   *
   * @param call The {@link e_2} to be converted to a task.
   * @param <R>  The type of the result.
   * @return A {@link PendingTask} for the {@link e_2}.
   */
  @NonNull
  public static <R extends ApiResult> PendingTask<Void> toVoidTask(@NonNull e_2<R> call) {
    return toTask(call, new VoidResultMapper());
  }
}
