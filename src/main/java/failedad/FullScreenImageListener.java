/*
 * Glide load callbacks for an interstitial image view. A failed load hides the view. A loaded
 * image gets a FullScreenPlayClickListener with the same activity, ad and timer, so a tap opens
 * the ad and closes the screen. Both callbacks return false, so Glide goes on with its own
 * handling and the target still gets the image or the error.
 */
package failedad;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import action.AdAction;

import ads.AdItem;

import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

import java.util.List;

/**
 * Load callbacks of an interstitial image: a failed image is hidden; a loaded one opens its ad when tapped
 * (when it has one).
 */
public class FullScreenImageListener implements RequestListener<Drawable> {
    public final FailedInterstitial activity;
    public final AdAction ad;
    public final CountDownTimer finishTimer;

    public FullScreenImageListener(FailedInterstitial activity, AdAction ad, CountDownTimer finishTimer) {
        this.activity = activity;
        this.ad = ad;
        this.finishTimer = finishTimer;
    }

    public FullScreenImageListener(FailedInterstitial activity, CountDownTimer finishTimer, List<AdItem> items, int pos) {
        // The ad is the item at pos; a pos outside the list throws IndexOutOfBoundsException from
        // List.get.
        this(activity, items.get(pos), finishTimer);
    }

    public FullScreenImageListener(FailedInterstitial activity) {
        // With no ad, the image still loads but gets no click handler.
        this(activity, null, null);
    }

    /**
     * The target must be a ViewTarget; any other target throws ClassCastException on the cast.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ((ViewTarget<?, ?>) target).getView().setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (ad != null)
            ((ViewTarget<?, ?>) target).getView().setOnClickListener(new FullScreenPlayClickListener(activity, ad, finishTimer));
        return false;
    }
}
