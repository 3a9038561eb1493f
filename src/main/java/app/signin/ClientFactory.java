/*
 * Builds a new telemetry logging client on every call. The default variant only supplies
 * ApiOptions.DEFAULT_OPTIONS, so calling it equals calling getClient with that constant.
 */
package app.signin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.TelemetryLoggingClient;

import logging.DefaultLoggingClient;

public class ClientFactory {
  /**
   * Constructs a {@link TelemetryLoggingClient} for the given {@code Context} with the default options.
   *
   * @param context the {@link Context}
   */
  @NonNull
  public static TelemetryLoggingClient getDefaultClient(@NonNull Context context) {
    return getClient(context, ApiOptions.DEFAULT_OPTIONS);
  }
  /**
   * Constructs a {@link TelemetryLoggingClient} for the given {@code Context} and options.
   *
   * @param context the {@link Context}
   * @param options the {@link ApiOptions}
   */
  @NonNull
  public static TelemetryLoggingClient getClient(@NonNull Context context, @NonNull ApiOptions options) {
    return new DefaultLoggingClient(context, options);
  }
}
