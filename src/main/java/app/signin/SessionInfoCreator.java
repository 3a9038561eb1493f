/*
 * Rebuilds a SessionInfo from SafeParcel data by reading field headers until the object's end. Ids
 * 1 to 9 fill the constructor's arguments in order, with 4 and 5 read as longs and 6 and 7 as
 * strings, and unknown ids are skipped. Each header carries its field's size, so every read
 * consumes exactly one field. A field that never appears keeps 0 or null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SessionInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Reads the object header and returns the position where this object's fields end.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int major = 0;
      int minor = 0;
      int patch = 0;
      long startTime = 0;
      long endTime = 0;
      String tagName = null;
      String label = null;
      int flags = 0;
      int level = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            major = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            minor = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            patch = SafeParcelReader.readInt(parcel, header);
            break;
         case 4:
            startTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 5:
            endTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 6:
            tagName = SafeParcelReader.createString(parcel, header);
            break;
         case 7:
            label = SafeParcelReader.createString(parcel, header);
            break;
         case 8:
            flags = SafeParcelReader.readInt(parcel, header);
            break;
         case 9:
            level = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Throws if the reads didn't stop exactly at the end that the object header declared.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new SessionInfo(major, minor, patch, startTime, endTime, tagName, label, flags, level);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SessionInfo[size];
   }
}
