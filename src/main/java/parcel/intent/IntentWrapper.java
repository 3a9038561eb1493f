package parcel.intent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import parcels.BaseParcelable;
import parcels.ParcelWriter;

public final class IntentWrapper extends BaseParcelable {
    @NonNull
    public static final Parcelable.Creator<IntentWrapper> CREATOR = new IntentWrapperCreator();
    @NonNull
    private Intent intent;

    public IntentWrapper(@NonNull Intent intent) {
        this.intent = intent;
    }

    @NonNull
    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        // The returned position must reach finishHeader so the recorded length covers everything
        // written between the two calls.
        int position = ParcelWriter.beginHeader(parcel);
        // Field id 1 must match the id IntentWrapperCreator looks for.
        ParcelWriter.writeParcelable(parcel, 1, this.intent, flags, false);
        ParcelWriter.finishHeader(parcel, position);
    }
}
