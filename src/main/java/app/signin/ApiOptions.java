/*
 * Immutable options holding one nullable API name, exported into a Bundle under "api" and compared
 * by that name alone. DEFAULT_OPTIONS comes from a fresh Builder whose name is null, so its bundle
 * is empty.
 */
package app.signin;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

/**
 * Options holding an optional API name, exported as the "api" bundle entry.
 */
public class ApiOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {
  /**
   * Options built from an empty builder.
   */
  @NonNull
  public static final ApiOptions DEFAULT_OPTIONS = builder().build();
  /**
   * Optional API name.
   */
  @Nullable private final String apiName;

  @NonNull
  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    // A null name adds no entry, so an empty bundle means no API name was set.
    if (apiName != null) {
      bundle.putString("api", apiName);
    }
    return bundle;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
   
    if (!(o instanceof ApiOptions)) {
      return false;
    }
    ApiOptions other = (ApiOptions) o;
    // Objects.equal treats two null names as equal, so any two options without a name compare
    // equal and share the hashCode below.
    return Objects.equal(apiName, other.apiName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int hashCode() {
    return Objects.hashCode(apiName);
  }

  /**
   * Builder for {@link ApiOptions}.
   */
  public static class Builder {
    @Nullable private String apiName;

    Builder() {}

    @NonNull
    public ApiOptions build() {
      return new ApiOptions(apiName);
    }
  }

  ApiOptions(@Nullable String apiName) {
    this.apiName = apiName;
  }

  @NonNull
  public static Builder builder() {
    return new Builder();
  }
}
