/*
 * Opens the ad's link through AdUtils.openAd, runs the timer's finish step, clears
 * AdManager.isAdShowing and finishes the interstitial with a fade.
 */
package failedad;

import android.os.CountDownTimer;
import android.view.View;

import action.AdAction;

import ads.AdItem;
import ads.AdManager;
import ads.Anim;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

import java.util.List;

import util.AdUtils;

/**
 * Opens the ad (an interstitial's data or one of the personal items) and closes the interstitial, as the
 * install buttons in showBannerAd do.
 */
public class FullScreenPlayClickListener implements View.OnClickListener {
    public final FailedInterstitial activity;
    public final AdAction ad;
    public final CountDownTimer finishTimer;

    public FullScreenPlayClickListener(FailedInterstitial activity, AdAction ad, CountDownTimer finishTimer) {
        this.activity = activity;
        this.ad = ad;
        this.finishTimer = finishTimer;
    }

    public FullScreenPlayClickListener(FailedInterstitial activity, CountDownTimer finishTimer, List<AdItem> items, int pos) {
        // The item at pos is the ad; an out-of-range pos throws from List.get.
        this(activity, items.get(pos), finishTimer);
    }

    @Override
    public void onClick(View v) {
        // The link opens first, while the activity is still alive to start the intent.
        AdUtils.openAd(activity, ad);
        // Calls onFinish directly instead of waiting for the countdown to run out; a null timer is
        // skipped.
        if (finishTimer != null) finishTimer.onFinish();
        AdManager.isAdShowing = false;
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, Anim.fadeout);
    }
}
