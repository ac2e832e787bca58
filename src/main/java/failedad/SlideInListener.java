/*
 * Animation listener that makes its view visible the moment the slide-in starts, so the view can
 * stay hidden until then; end and repeat do nothing.
 */
package failedad;

import android.view.View;
import android.view.animation.Animation;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

/**
 * Shows the view when its slide-in starts.
 */
public class SlideInListener implements Animation.AnimationListener {
    public final View view;

    public SlideInListener(FailedInterstitial activity, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting visibility at the start, not the end, lets the slide itself be seen.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
