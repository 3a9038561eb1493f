/*
 * Rebuilds an ExtendedConfig from a safe-parcel object. It reads fields until the header's end
 * position and maps ids 1 to 6 onto the constructor arguments.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ExtendedConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // A field absent from the parcel keeps its default from here: null settings and arrays,
      // false flags and a zero count.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int[] idList = null;
      FeatureConfig settings = null;
      boolean flagA = false;
      boolean flagB = false;
      int count = 0;
      int[] extraIdList = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            settings = SafeParcelReader.createParcelable(parcel, header, FeatureConfig.CREATOR);
            break;
         case 2:
            flagA = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 3:
            flagB = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 4:
            idList = SafeParcelReader.createIntArray(parcel, header);
            break;
         case 5:
            count = SafeParcelReader.readInt(parcel, header);
            break;
         case 6:
            extraIdList = SafeParcelReader.createIntArray(parcel, header);
            break;
         // Unknown ids are skipped, so data written with extra fields still parses.
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if reading stopped anywhere other than the recorded end. A malformed field length
      // therefore fails instead of yielding a partial object.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new ExtendedConfig(settings, flagA, flagB, idList, count, extraIdList);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ExtendedConfig[size];
   }
}
