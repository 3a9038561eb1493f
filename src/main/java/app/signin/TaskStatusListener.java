/*
 * Connects a PendingResult to a Task. As the call's status listener, onComplete either maps the
 * call's result into the task or fails the task with the notifier's exception. For example, with
 * Status::getStatusMessage as the mapping, a successful Status(0, "fine") completes the task with
 * "fine".
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

/**
 * Completes a task when its call completes: with the mapped result on success, else with the
 * notifier's exception for the status.
 */
class TaskStatusListener<R extends Result, T> implements PendingResult.StatusListener {
  private final PendingResult<R> call;
  private final TaskCompletionSource<T> source;
  private final ResultTasks.ResultMapper<R, T> mapping;
  private final ResultNotifier notifier;

  TaskStatusListener(PendingResult<R> call, TaskCompletionSource<T> source, ResultTasks.ResultMapper<R, T> mapping, ResultNotifier notifier) {
    this.call = call;
    this.source = source;
    this.mapping = mapping;
    this.notifier = notifier;
  }

  @Override
  public void onComplete(@NonNull Status status) {
    if (status.isSuccess()) {
      // The call has already completed at this point, so a zero timeout returns its result without
      // waiting.
      source.setResult(mapping.apply(call.await(0, TimeUnit.MILLISECONDS)));
    } else {
      source.setException(notifier.toException(status));
    }
  }
}
