/*
 * Resolves string resources by name within the resource package that owns a known Play services
 * common string.
 */
package app.signin;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.R;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Looks up string resources by name in the package that holds the Play services common
 * resources.
 */
public class StringResolver {
  private final Resources resources;
  private final String packageName;

  /**
   * Creates a new {@link StringResolver}.
   *
   * @param context The {@link Context} whose resources are used.
   */
  public StringResolver(@NonNull Context context) {
    Preconditions.checkNotNull(context);
    this.resources = context.getResources();
    // Asking which package owns this known resource gives the package name for getIdentifier. It
    // can differ from the context's own package name.
    this.packageName = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
  }

  /**
   * Resolves a string resource.
   *
   * @param key The name of the string resource to lookup.
   * @return The string, or null if no such resource exists.
   */
  @Nullable
  public String getStringByName(@NonNull String key) {
    // getIdentifier returns 0 when no such resource exists.
    int id = resources.getIdentifier(key, "string", packageName);
    // A missing name returns null instead of letting getString throw.
    if (id == 0) {
      return null;
    }
    return resources.getString(id);
  }
}
