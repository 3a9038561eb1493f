/*
 * Default ResultNotifier, with no logic of its own: every failed status becomes whatever exception
 * ResultFactory.toResult builds for it.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Fails a task with {@link ResultFactory#toResult}.
 */
public class DefaultResultNotifier implements ResultNotifier {
  @NonNull
  @Override
  public ApiException toException(@NonNull Status status) {
    return ResultFactory.toResult(status);
  }
}
