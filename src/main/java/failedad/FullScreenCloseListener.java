package failedad;

import android.view.View;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

/**
 * A close button of the interstitial: closes it as Back does.
 */
public class FullScreenCloseListener implements View.OnClickListener {
    public final FailedInterstitial activity;

    public FullScreenCloseListener(FailedInterstitial activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
