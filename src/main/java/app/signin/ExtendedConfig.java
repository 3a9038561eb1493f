/*
 * Immutable parcelable bundling a FeatureConfig with two flags, two optional int arrays and a
 * count. It is written as fields 1 to 6 and rebuilt by ExtendedConfigCreator, which reads the same
 * ids.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ExtendedConfig extends AbstractSafeParcelable {
  @NonNull
  public static final Parcelable.Creator<ExtendedConfig> CREATOR = new ExtendedConfigCreator();
  private final FeatureConfig settings;
  private final boolean flagA;
  private final boolean flagB;
  @Nullable
  private final int[] idList;
  private final int count;
  @Nullable
  private final int[] extraIdList;

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    // The false flag omits the field when settings is null instead of writing a null marker. The
    // same holds for the two arrays below.
    SafeParcelWriter.writeParcelable(parcel, 1, this.settings, i, false);
    SafeParcelWriter.writeBoolean(parcel, 2, this.isFlagA());
    SafeParcelWriter.writeBoolean(parcel, 3, this.isFlagB());
    SafeParcelWriter.writeIntArray(parcel, 4, this.getIdList(), false);
    SafeParcelWriter.writeInt(parcel, 5, this.getCount());
    SafeParcelWriter.writeIntArray(parcel, 6, this.getExtraIdList(), false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  public ExtendedConfig(@NonNull FeatureConfig settings, boolean flagA, boolean flagB, @Nullable int[] idList, int count, @Nullable int[] extraIdList) {
    this.settings = settings;
    this.flagA = flagA;
    this.flagB = flagB;
    // The arrays are stored as passed, and the getters return these same references. A caller that
    // changes an array afterward also changes what this object holds and writes.
    this.idList = idList;
    this.count = count;
    this.extraIdList = extraIdList;
  }

  @NonNull
  public final FeatureConfig getSettings() {
    return this.settings;
  }

  public int getCount() {
    return this.count;
  }

  @Nullable
  public int[] getIdList() {
    return this.idList;
  }

  @Nullable
  public int[] getExtraIdList() {
    return this.extraIdList;
  }

  public boolean isFlagA() {
    return this.flagA;
  }

  public boolean isFlagB() {
    return this.flagB;
  }
}
