/*
 * Checks that IntentWrapper carries an Intent's action and extras through a Parcel.
 */
package parcel.intent;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentWrapperTest {
    @Test
    public void intentRoundTrips() {
        Parcel parcel = Parcel.obtain();
        new IntentWrapper(new Intent("open").putExtra("id", 4)).writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; reading from the write position would read past the
        // data that was written.
        parcel.setDataPosition(0);
        Intent back = IntentWrapper.CREATOR.createFromParcel(parcel).getIntent();
        assertEquals("open", back.getAction());
        assertEquals(4, back.getIntExtra("id", 0));
    }
}
