/*
 * Only checks a tag name when constructed and keeps nothing. The second constructor argument is
 * ignored.
 */
package app.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Validates a log tag name when constructed.
 */
public final class LogTag {
  /**
   * Log tag constructor.
   *
   * @param name The name of the log tag. Must be 23 characters or less.
   */
  public LogTag(@NonNull String name) {
    this(name, null);
  }

  /**
   * Log tag constructor.
   *
   * @param name The name of the log tag. Must be 23 characters or less.
   * @param permitted Not used.
   */
  public LogTag(@NonNull String name, @Nullable String permitted) {
    Preconditions.checkNotNull(name, "log tag cannot be null");
    // A null name throws NullPointerException, and a name of 24 or more characters throws
    // IllegalArgumentException. A 23-character name passes.
    Preconditions.checkArgument(name.length() <= 23, "tag \"%s\" is longer than the %d character maximum", name, 23);
  }
}
