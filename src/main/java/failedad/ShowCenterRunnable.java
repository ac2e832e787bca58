/*
 * Runnable that looks up the center personal layout's close button by id on each run and passes it
 * to the interstitial's fadeIn.
 */
package failedad;

import ads.Id;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

/**
 * Fades in the center layout's close button.
 */
public class ShowCenterRunnable implements Runnable {
    public final FailedInterstitial activity;

    public ShowCenterRunnable(FailedInterstitial activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fadeIn(activity.findViewById(Id.adPersonalCloseBtnCenter));
    }
}
