package parcel.intent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // z is the end offset of this object's data, and the loop reads fields only up to it.
        int z = SafeParcelReader.validateObjectHeader(parcel);
        Intent intent = null;
        // Field 1 holds the intent; any other field is skipped.
        while (parcel.dataPosition() < z) {
            int s = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(s) != 1) {
                SafeParcelReader.skipUnknownField(parcel, s);
            } else {
                intent = SafeParcelReader.createParcelable(parcel, s, Intent.CREATOR);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, z);
        // intent stays null when no field 1 was present.
        return new IntentWrapper(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentWrapper[size];
    }
}
