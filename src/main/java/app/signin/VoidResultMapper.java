/*
 * On success TaskStatusListener sets this null as the task's result, so a void task's getResult()
 * returns null.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Result;

/**
 * Maps any {@link Result} to null, for tasks that carry no value.
 */
public class VoidResultMapper<R extends Result> implements ResultTasks.ResultMapper<R, Void> {
  @Override
  public Void apply(@NonNull R r) {
    return null;
  }
}
