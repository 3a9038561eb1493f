/*
 * TaskStatusListener calls this only on failure and hands the return value straight to
 * setException, so it must not be null.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Turns the failed {@link Status} of a call into the exception that its task fails with.
 */
public interface ResultNotifier {
  @NonNull
  ApiException toException(@NonNull Status status);
}
