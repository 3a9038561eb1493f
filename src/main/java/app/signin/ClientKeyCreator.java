/*
 * Rebuilds a ClientKey from SafeParcel data, where field 1 is the int code and field 2 the label.
 * Any other id is skipped, so extra fields from a newer writer don't stop the read. Fields that
 * never appear keep 0 or null, and ensureAtEnd rejects data whose position doesn't land exactly on
 * the object's end.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientKeyCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int code = 0;
      String label = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            code = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            label = SafeParcelReader.createString(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new ClientKey(code, label);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ClientKey[size];
   }
}
