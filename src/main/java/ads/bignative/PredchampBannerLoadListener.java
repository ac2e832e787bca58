package ads.bignative;

import android.app.Activity;
import android.view.View;

import app.R;

import i4.r_2;

import model.FailedAdData;

/**
 * Load callbacks for the banner image. The banner gets a click listener only after a successful
 * load; a failed load hides it, so a missing image is never clickable.
 */
public class PredchampBannerLoadListener implements y4.e_2 {
    public final BigNativeAdView adView;
    public final FailedAdData adData;
    public final Activity activity;

    public PredchampBannerLoadListener(BigNativeAdView adView, FailedAdData adData, Activity activity) {
        this.adView = adView;
        this.adData = adData;
        this.activity = activity;
    }

    @Override
    public boolean b(r_2 e, Object model, z4.i_2 target, boolean isFirstResource) {
        adView.adView.findViewById(R.id.adBigNativeBanner).setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, z4.i_2 target, f4.a dataSource, boolean isFirstResource) {
        adView.adView.findViewById(R.id.adBigNativeBanner).setOnClickListener(new PredchampBannerClickListener(this));
        return false;
    }
}
