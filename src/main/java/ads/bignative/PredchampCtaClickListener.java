/*
 * Click handler for the call-to-action text of the card built when failedAdIndex is neither 1 nor
 * 2. It is bound when the card is built, not after an image load.
 */
package ads.bignative;

import android.app.Activity;
import android.view.View;

import action.AdAction;

import model.FailedAdData;

import util.AdUtils;

public class PredchampCtaClickListener implements View.OnClickListener {
    public final FailedAdData adData;
    public final Activity activity;


    public PredchampCtaClickListener(BigNativeAdView adView, FailedAdData adData, Activity activity) {
        this.adData = adData;
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // Only type and openLink go into the AdAction; the other ad fields are not passed on.
        AdAction ad = new AdAction();
        ad.type = adData.type; //type
        ad.openLink = adData.openLink; //open link
        AdUtils.openAd(activity,ad);
    }
}
