package failedad;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import ads.Id;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

/**
 * The interstitial's countdown: each tick shows the seconds left in tvTimer; at the end the close button shows
 * and the timer hides, which lets onBackPressed() close the screen.
 */
public class FullScreenTimer extends CountDownTimer {
    public final FailedInterstitial activity;

    public FullScreenTimer(FailedInterstitial activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ((TextView) activity.findViewById(Id.tvTimer)).setText("" + (millisUntilFinished + 1000) / 1000);
    }

    @Override
    public void onFinish() {
        activity.findViewById(Id.ivClose).setVisibility(View.VISIBLE);
        activity.findViewById(Id.tvTimer).setVisibility(View.GONE);
    }
}
