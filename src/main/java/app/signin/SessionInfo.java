/*
 * Immutable parcelable carrying three version ints, a start and an end time, an optional tag name
 * and label, a flags int and a level. They are written as fields 1 to 9 in that order and read by
 * SessionInfoCreator.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class SessionInfo extends AbstractSafeParcelable {
  @NonNull
  public static final Parcelable.Creator<SessionInfo> CREATOR = new SessionInfoCreator();
  private final int major;
  private final int minor;
  private final int patch;
  private final long startTime;
  private final long endTime;
  @Nullable
  private final String tagName;
  @Nullable
  private final String label;
  private final int flags;
  private final int level;

  public SessionInfo(int major, int minor, int patch, long startTime, long endTime, @Nullable String tagName, @Nullable String label, int flags, int level) {
    this.major = major;
    this.minor = minor;
    this.patch = patch;
    this.startTime = startTime;
    this.endTime = endTime;
    this.tagName = tagName;
    this.label = label;
    this.flags = flags;
    this.level = level;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.major);
    SafeParcelWriter.writeInt(parcel, 2, this.minor);
    SafeParcelWriter.writeInt(parcel, 3, this.patch);
    // Ids 4 and 5 hold 64-bit values, so a reader must read them as longs.
    SafeParcelWriter.writeLong(parcel, 4, this.startTime);
    SafeParcelWriter.writeLong(parcel, 5, this.endTime);
    // A null tagName or label is omitted from the parcel rather than written as null. A reader
    // sees that field as missing and keeps its default.
    SafeParcelWriter.writeString(parcel, 6, this.tagName, false);
    SafeParcelWriter.writeString(parcel, 7, this.label, false);
    SafeParcelWriter.writeInt(parcel, 8, this.flags);
    SafeParcelWriter.writeInt(parcel, 9, this.level);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
