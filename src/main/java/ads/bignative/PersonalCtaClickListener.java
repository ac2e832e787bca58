package ads.bignative;

import android.app.Activity;
import android.view.View;

import ads.AdItem;

import java.util.List;

import util.AdUtils;

/**
 * Opens the chosen personal ad's link, from its logo or its call to action.
 */
public class PersonalCtaClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AdItem ad;

    public PersonalCtaClickListener(BigNativeAdView adView, Activity activity, List<AdItem> ads, int index) {
        this.activity = activity;
        this.ad = ads.get(index);
    }

    @Override
    public void onClick(View v) {
        AdUtils.openAd(activity, ad);
    }
}
