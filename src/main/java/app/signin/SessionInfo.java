package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parcel.ParcelableBase;
import parcel.ParcelWriter;

public class SessionInfo extends ParcelableBase {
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
    int headerPosition = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, this.major);
    ParcelWriter.writeInt(parcel, 2, this.minor);
    ParcelWriter.writeInt(parcel, 3, this.patch);
    ParcelWriter.writeLong(parcel, 4, this.startTime);
    ParcelWriter.writeLong(parcel, 5, this.endTime);
    ParcelWriter.writeString(parcel, 6, this.tagName, false);
    ParcelWriter.writeString(parcel, 7, this.label, false);
    ParcelWriter.writeInt(parcel, 8, this.flags);
    ParcelWriter.writeInt(parcel, 9, this.level);
    ParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
