/*
 * Immutable parcelable pairing an int code with a nullable label, written as fields 1 and 2 and
 * read back through ClientKeyCreator.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A code paired with an optional label.
 */
public class ClientKey extends AbstractSafeParcelable {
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
    ClientKey other = (ClientKey) object;
    return other.code == code && Objects.equal(other.label, label);
  }

  @Override
  @NonNull
  public final String toString() {
    // A null label prints as null: code 7 with no label gives "7:null".
    return code + ":" + label;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.code);
    // With the false flag, a null label writes no field at all rather than an explicit null.
    SafeParcelWriter.writeString(parcel, 2, this.label, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  @Override
  public final int hashCode() {
    // Hashing the code alone stays consistent with equals, since equal keys always share a code.
    // Keys that differ only by label collide.
    return code;
  }
}
