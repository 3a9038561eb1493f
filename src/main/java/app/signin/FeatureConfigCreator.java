package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class FeatureConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      boolean enabledA = false;
      boolean enabledB = false;
      int version = 0;
      int maxCount = 0;
      int minCount = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     if (fieldId != 5) {
                        ParcelReader.skipUnknownField(parcel, header);
                     } else {
                        minCount = ParcelReader.readInt(parcel, header);
                     }
                  } else {
                     maxCount = ParcelReader.readInt(parcel, header);
                  }
               } else {
                  enabledB = ParcelReader.readBoolean(parcel, header);
               }
            } else {
               enabledA = ParcelReader.readBoolean(parcel, header);
            }
         } else {
            version = ParcelReader.readInt(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new FeatureConfig(version, enabledA, enabledB, maxCount, minCount);
   }
   @Override
   public final Object[] newArray(int size) {
      return new FeatureConfig[size];
   }
}
