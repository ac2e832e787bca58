/*
 * Process-wide store that reads Google sign-in data from the "com.google.android.gms.signin"
 * shared preferences file. getInstance creates the single instance lazily under a static lock, and
 * reads go through getString under a per-instance lock. The default account is found in two steps:
 * the defaultGoogleSignInAccount entry names an account, and that account's JSON is stored under
 * "googleSignInAccount:" plus the name and parsed into a GoogleSignInAccount.
 */
package auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import common.Checks;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class GoogleAccountStore {

  @GuardedBy("sLock")
  public static GoogleAccountStore sInstance;

  public static final Lock sLock = new ReentrantLock();

  public final Lock mLock = new ReentrantLock();

  @GuardedBy("mLock")
  public final SharedPreferences prefs;

  public static GoogleAccountStore getInstance(Context context) {
    Checks.checkNotNull(context);
    sLock.lock();
    try {
      if (sInstance == null) {
        // The application context is stored so the singleton keeps no reference to a short-lived
        // activity context.
        sInstance = new GoogleAccountStore(context.getApplicationContext());

      }
      return sInstance;
    } finally {
      sLock.unlock();
    }
  }


  public GoogleAccountStore(Context context) {
    this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  @Nullable
  public final String getString(String key) {
      mLock.lock();
    try {
      return prefs.getString(key, null);
    } finally {
        mLock.unlock();
    }
  }

  @Nullable
  public GoogleSignInAccount getDefaultSignInAccount() {
    String account = getString("defaultGoogleSignInAccount");
    GoogleSignInAccount defaultSignInAccount = null;
    // Yields null when no default is stored, the stored name is empty, the account's JSON entry is
    // missing, or the JSON fails to parse.
    if (!TextUtils.isEmpty(account)) {
        String signInAccount = getString("googleSignInAccount:" + account);
        if (signInAccount != null) {
            try {
                defaultSignInAccount = GoogleSignInAccount.fromJson(signInAccount);
            } catch (JSONException e) {
                defaultSignInAccount = null;
            }
        }
    }

    return defaultSignInAccount;
  }
}
