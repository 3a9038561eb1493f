/*
 * Rebuilds a SignInResult from a safe-parcel object until the header's end. Id 1 is read as the
 * version code, 2 as an Account, 3 as a type code and 4 as a GoogleSignInAccount.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      GoogleSignInAccount signInAccount = null;
      Account account = null;
      // Fields missing from the parcel stay null or zero, so a result may carry no account or no
      // sign-in account.
      int versionCode = 0;
      int typeCode = 0;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     // Unknown ids are skipped, so data with added fields still parses.
                     SafeParcelReader.skipUnknownField(parcel, header);
                  } else {
                     signInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                  }
               } else {
                  typeCode = SafeParcelReader.readInt(parcel, header);
               }
            } else {
               account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
            }
         } else {
            versionCode = SafeParcelReader.readInt(parcel, header);
         }
      }

      // Fails if the read position is not exactly at the end recorded in the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new SignInResult(versionCode, account, typeCode, signInAccount);
   }
   @Override
   public final Object[] newArray(int size) {
      return new SignInResult[size];
   }
}
