package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import parcel.ParcelableBase;
import parcel.ParcelWriter;

/**
 * A code paired with an optional label.
 */
public class ClientKey extends ParcelableBase {
  @NonNull
  public static final Parcelable.Creator<ClientKey> CREATOR = new ClientKeyCreator();
  public final int code;
  @Nullable
  public final String label;

  /**
   * Creates a new ClientKey object.
   *
   * @param code Integer code.
   * @param label Optional label.
   */
  public ClientKey(int code, @Nullable String label) {
    this.code = code;
    this.label = label;
  }

  @Override
  public final boolean equals(@Nullable Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ClientKey)) {
      return false;
    }
    ClientKey bundle = (ClientKey) object;
    return bundle.code == code && Objects.equal(bundle.label, label);
  }

  @Override
  @NonNull
  public final String toString() {
    return code + ":" + label;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    int headerPosition = ParcelWriter.beginObjectHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, this.code);
    ParcelWriter.writeString(parcel, 2, this.label, false);
    ParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  @Override
  public final int hashCode() {
    return code;
  }
}
