/*
 * Checks how the account store finds the default sign-in account. It reads the default key's
 * value, then the JSON saved under "googleSignInAccount:" plus that value. It gives null when no
 * default is set, when the JSON is malformed or when no entry exists.
 */
package auth.signin;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleAccountStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);

    @Test
    public void defaultAccountIsReadUnderItsKey() {
        prefs.edit().putString("googleSignInAccount:k1", "{\"id\":\"1\"}")
                .putString("googleSignInAccount:k2", "{bad json").commit();
        // The store is built before the default key is written, yet later calls see each new
        // value, so it reads the preferences on every call.
        GoogleAccountStore store = new GoogleAccountStore(context);
        assertNull(store.getDefaultSignInAccount());
        prefs.edit().putString("defaultGoogleSignInAccount", "k1").commit();
        assertNotNull(store.getDefaultSignInAccount());
        prefs.edit().putString("defaultGoogleSignInAccount", "k2").commit();
        assertNull(store.getDefaultSignInAccount());
        prefs.edit().putString("defaultGoogleSignInAccount", "k3").commit();
        assertNull(store.getDefaultSignInAccount());
    }
}
