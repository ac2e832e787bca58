/*
 * Glide listener for the logo image of the card shown when failedAdIndex is 1. A failed load hides
 * the logo view, and a successful load gives it a click handler that shares this listener's ad
 * data.
 */
package ads.bignative;

import android.app.Activity;
import android.view.View;

import app.R;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import model.FailedAdData;

public class QurekaLogoLoadListener implements RequestListener<Drawable> {
    public final BigNativeAdView adView;
    public final FailedAdData adData;
    public final Activity activity;

    public QurekaLogoLoadListener(BigNativeAdView adView, FailedAdData adData, Activity activity) {
        this.adView = adView;
        this.adData = adData;
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        adView.adView.findViewById(R.id.adBigNativeLogo).setVisibility(View.GONE);
        // Returning false keeps Glide's own failure handling after the logo is hidden.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The click is wired only here, so an unloaded logo cannot be tapped. Returning false lets
        // Glide still display the drawable.
        adView.adView.findViewById(R.id.adBigNativeLogo).setOnClickListener(new QurekaLogoClickListener(this));
        return false;
    }
}
