/*
 * Rebuilds a FeatureConfig from a safe-parcel object. It reads fields until the header's end and
 * dispatches on each field id.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      boolean enabledA = false;
      boolean enabledB = false;
      int version = 0;
      int maxCount = 0;
      int minCount = 0;

      // The nested checks act as a switch: id 1 is version, 2 enabledA, 3 enabledB, 4 maxCount and
      // 5 minCount, and any other id is skipped. Example: a parcel holding only id 1 with value 2
      // yields version 2, both flags false and both counts 0.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     if (fieldId != 5) {
                        SafeParcelReader.skipUnknownField(parcel, header);
                     } else {
                        minCount = SafeParcelReader.readInt(parcel, header);
                     }
                  } else {
                     maxCount = SafeParcelReader.readInt(parcel, header);
                  }
               } else {
                  enabledB = SafeParcelReader.readBoolean(parcel, header);
               }
            } else {
               enabledA = SafeParcelReader.readBoolean(parcel, header);
            }
         } else {
            version = SafeParcelReader.readInt(parcel, header);
         }
      }

      // Throws unless reading stopped exactly at the recorded end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new FeatureConfig(version, enabledA, enabledB, maxCount, minCount);
   }
   @Override
   public final Object[] newArray(int size) {
      return new FeatureConfig[size];
   }
}
