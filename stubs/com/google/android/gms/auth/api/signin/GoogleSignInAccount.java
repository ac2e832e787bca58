package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in service's account (Google Play services sign-in), which can't run here. Only the
 * member the app calls: reading a stored account back from its JSON text.
 */
public class GoogleSignInAccount {
    /** The account stored as json; text that is no JSON object throws. */
    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        new JSONObject(json);
        return new GoogleSignInAccount();
    }
}
