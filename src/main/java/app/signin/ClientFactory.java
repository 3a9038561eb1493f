package app.signin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.n_2;

import logging.DefaultLoggingClient;

public class ClientFactory {
  /**
   * Constructs a {@link n_2} for the given {@code Context} with the default options.
   *
   * @param context the {@link Context}
   */
  @NonNull
  public static n_2 getDefaultClient(@NonNull Context context) {
    return getClient(context, ApiOptions.DEFAULT_OPTIONS);
  }
  /**
   * Constructs a {@link n_2} for the given {@code Context} and options.
   *
   * @param context the {@link Context}
   * @param options the {@link ApiOptions}
   */
  @NonNull
  public static n_2 getClient(@NonNull Context context, @NonNull ApiOptions options) {
    return new DefaultLoggingClient(context, options);
  }
}
