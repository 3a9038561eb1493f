/*
 * Maps a Status to the exception type callers should catch.
 */
package app.signin;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;

/**
 * A factory class used to produce {@link ApiException} instances.
 */
public class ResultFactory {
  /**
   * Converts a {@link Status} into a {@link ApiException}. If {@code status.hasResolution()} is true, the result
   * will be an instance of {@link ResolvableApiException}.
   *
   * @param status The status to convert.
   * @return A {@link ApiException} for the {@link Status}
   */
  @NonNull
  public static ApiException toResult(@NonNull Status status) {
    // A status carrying a resolution becomes ResolvableApiException, a subclass of ApiException,
    // so callers can test for it and start the resolution. Every other status becomes a plain
    // ApiException.
    if (status.hasResolution()) {
      return new ResolvableApiException(status);
    }

    return new ApiException(status);
  }
}
