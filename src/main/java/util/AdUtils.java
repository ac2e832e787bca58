/*
 * Starts a view intent for the ad's openLink, leaving the choice of app to the system.
 */
package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import action.AdAction;

public class AdUtils {
    /**
     * Opens the ad's link.
     */
    public static void openAd(Activity activity, AdAction ad) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.openLink)));
    }
}
