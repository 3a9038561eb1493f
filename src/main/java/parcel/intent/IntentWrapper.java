/*
 * Parcelable holder for one Intent in safe-parcel format. writeToParcel writes an object header,
 * the intent as field 1, and then completes the header. IntentWrapperCreator reads field 1 back.
 */
package parcel.intent;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentWrapper extends AbstractSafeParcelable {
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
        // The returned position must reach finishObjectHeader so the recorded length covers everything
        // written between the two calls.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null intent writes nothing for field 1, so reading it back yields a
        // wrapper whose intent is null.
        SafeParcelWriter.writeParcelable(parcel, 1, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }
}
