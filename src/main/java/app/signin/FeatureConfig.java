/*
 * Immutable parcelable of a version number, two flags, and a maximum and a minimum count, written
 * as fields 1 to 5 and read back by FeatureConfigCreator. ConfigCache compares configs by
 * getVersion alone, and its default is all zeros and false.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class FeatureConfig extends AbstractSafeParcelable {
  @NonNull
  public static final Parcelable.Creator<FeatureConfig> CREATOR = new FeatureConfigCreator();

  private final int version;
  private final boolean enabledA;
  private final boolean enabledB;
  private final int maxCount;
  private final int minCount;

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    // Each value is written under a fixed id that FeatureConfigCreator matches. Renumbering one
    // here without changing the reader would misassign fields.
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.getVersion());
    SafeParcelWriter.writeBoolean(parcel, 2, this.isEnabledA());
    SafeParcelWriter.writeBoolean(parcel, 3, this.isEnabledB());
    SafeParcelWriter.writeInt(parcel, 4, this.getMaxCount());
    SafeParcelWriter.writeInt(parcel, 5, this.getMinCount());
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  /**
   * Nothing ties maxCount to minCount, so a config may carry a minimum above its maximum.
   */
  public FeatureConfig(int version, boolean enabledA, boolean enabledB, int maxCount, int minCount) {
    this.version = version;
    this.enabledA = enabledA;
    this.enabledB = enabledB;
    this.maxCount = maxCount;
    this.minCount = minCount;
  }

  public int getVersion() {
    return this.version;
  }

  public int getMaxCount() {
    return this.maxCount;
  }

  public int getMinCount() {
    return this.minCount;
  }

  public boolean isEnabledA() {
    return this.enabledA;
  }

  public boolean isEnabledB() {
    return this.enabledB;
  }
}
