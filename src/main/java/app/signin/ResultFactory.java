package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import api.ResolvableStatusError;
import api.StatusError;

/**
 * A factory class used to produce {@link StatusError} instances.
 */
public class ResultFactory {
  /**
   * Converts a {@link Status} into a {@link StatusError}. If {@code status.v()} is true, the result
   * will be an instance of {@link ResolvableStatusError}.
   *
   * @param status The status to convert.
   * @return A {@link StatusError} for the {@link Status}
   */
  @NonNull
  public static StatusError toResult(@NonNull Status status) {
    if (status.v()) {
      return new ResolvableStatusError(status);
    }

    return new StatusError(status);
  }
}
