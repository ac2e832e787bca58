/*
 * Runnable that looks up the personal layout's close button by id on each run and passes it to the
 * interstitial's fadeIn to show it.
 */
package failedad;

import ads.Id;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

/**
 * Fades in the personal layout's close button.
 */
public class ShowPersonalRunnable implements Runnable {
    public final FailedInterstitial activity;

    public ShowPersonalRunnable(FailedInterstitial activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fadeIn(activity.findViewById(Id.adPersonalCloseBtn));
    }
}
