/*
 * Carries a sign-in reply, written as SafeParcel fields 1 to 4: a version code, an optional
 * Account, a type code and an optional GoogleSignInAccount. CREATOR is the reader that SignInTest
 * checks against these bytes, so its field ids must match the ones writeToParcel uses.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class SignInResult extends AbstractSafeParcelable {
  @NonNull
  public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
  private final int versionCode;
  @Nullable
  private final Account account;
  private final int typeCode;
  @Nullable
  private final GoogleSignInAccount signInAccount;

  public SignInResult(int versionCode, @Nullable Account account, int typeCode, @Nullable GoogleSignInAccount signInAccount) {
    this.versionCode = versionCode;
    this.account = account;
    this.typeCode = typeCode;
    this.signInAccount = signInAccount;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel parcel, int i) {
    // The header reserves room for the object's size, which finishObjectHeader fills in so that a
    // reader knows where the fields end.
    int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
    // With writeNull false, a null account writes no field at all, and the reader keeps its
    // default.
    SafeParcelWriter.writeParcelable(parcel, 2, this.account, i, false);
    SafeParcelWriter.writeInt(parcel, 3, this.typeCode);
    SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, i, false);
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }
}
