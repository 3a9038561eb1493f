package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcel.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      GoogleSignInAccount signInAccount = null;
      Account account = null;
      int versionCode = 0;
      int typeCode = 0;

      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     ParcelReader.skipUnknownField(parcel, header);
                  } else {
                     signInAccount = ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                  }
               } else {
                  typeCode = ParcelReader.readInt(parcel, header);
               }
            } else {
               account = ParcelReader.createParcelable(parcel, header, Account.CREATOR);
            }
         } else {
            versionCode = ParcelReader.readInt(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new SignInResult(versionCode, account, typeCode, signInAccount);
   }
   @Override
   public final Object[] newArray(int size) {
      return new SignInResult[size];
   }
}
