/*
 * Checked exception built from an int code and a nullable message.
 */
package parcel.intent;

import androidx.annotation.Nullable;

public final class ServiceException extends Exception {
    public ServiceException(int code, @Nullable String s) {
        super(s);
    }
}
