package parcel.intent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class IntentWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // z is the end offset of this object's data, and the loop reads fields only up to it.
        int z = ParcelReader.validateHeader(parcel);
        Intent intent = null;
        // Field 1 holds the intent; any other field is skipped.
        while (parcel.dataPosition() < z) {
            int s = ParcelReader.readFieldHeader(parcel);
            if (ParcelReader.getFieldId(s) != 1) {
                ParcelReader.skipField(parcel, s);
            } else {
                intent = ParcelReader.readParcelable(parcel, s, Intent.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, z);
        // intent stays null when no field 1 was present.
        return new IntentWrapper(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentWrapper[size];
    }
}
