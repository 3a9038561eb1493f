package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ExtendedConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      int[] idList = null;
      FeatureConfig settings = null;
      boolean flagA = false;
      boolean flagB = false;
      int count = 0;
      int[] extra = null;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch(ParcelReader.getFieldId(header)) {
         case 1:
            settings = ParcelReader.createParcelable(parcel, header, FeatureConfig.CREATOR);
            break;
         case 2:
            flagA = ParcelReader.readBoolean(parcel, header);
            break;
         case 3:
            flagB = ParcelReader.readBoolean(parcel, header);
            break;
         case 4:
            idList = ParcelReader.createIntArray(parcel, header);
            break;
         case 5:
            count = ParcelReader.readInt(parcel, header);
            break;
         case 6:
            extra = ParcelReader.createIntArray(parcel, header);
            break;
         default:
            ParcelReader.skipUnknownField(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new ExtendedConfig(settings, flagA, flagB, idList, count, extra);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ExtendedConfig[size];
   }
}
