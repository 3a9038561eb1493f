/*
 * Holds one process-wide FeatureConfig behind a lazily created singleton. getInstance synchronizes
 * on the class and the accessors on the instance.
 */
package app.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

/**
 * A singleton cache for the current {@link FeatureConfig}.
 */
public final class ConfigCache {

  private static final FeatureConfig DEFAULT_CONFIG = new FeatureConfig(0, false, false, 0, 0);

  @Nullable private static ConfigCache instance;

  @Nullable private FeatureConfig config;

  /**
   * @return the current cached config, or null if none has been set.
   */
  @Nullable
  public synchronized FeatureConfig getConfig() {
    // Stays null until updateConfig is first called.
    return config;
  }

  /**
   * Updates the cached config. A null config resets it to the default one; otherwise only a newer
   * version replaces the cached config.
   *
   * @param newConfig the new config.
   */
  @VisibleForTesting
  public synchronized void updateConfig(@Nullable FeatureConfig newConfig) {
    if (newConfig == null) {
      config = DEFAULT_CONFIG;
      return;
    }

    // Only a strictly higher version wins. With version 3 cached, a new version 3 is ignored and
    // version 4 replaces it. After a null reset the default has version 0, so any positive version
    // replaces it.
    if (config == null || config.getVersion() < newConfig.getVersion()) {
      config = newConfig;
    }
  }

  /**
   * @return the singleton Config Cache.
   */
  @NonNull
  public static synchronized ConfigCache getInstance() {
    if (instance == null) {
      instance = new ConfigCache();
    }
    return instance;
  }

  private ConfigCache() {}
}
