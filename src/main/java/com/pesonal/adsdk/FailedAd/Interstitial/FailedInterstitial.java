/*
 * Shows a full-screen house ad in place of an interstitial, picking one of six layouts from the
 * static AdManager.failedAdIndex and advancing that index on each launch, so successive launches
 * cycle through 1 to 6. Layouts 1, 3, 4 and 6 read a JSON block stored as EXTRA_DATA in the
 * ad_pref preferences. Layouts 2 and 5 draw a random entry from AdManager's ad item list, and fall
 * back to layout 1 when that list is empty. Each layout loads images with Glide, fills text,
 * starts a countdown timer and wires click listeners that open the ad or close. Missing data or a
 * failure ends in onBackPressed, which, unless the countdown text is showing or locked is set,
 * clears AdManager.isAdShowing, finishes with a fade and reports onAdClosed.
 */
package com.pesonal.adsdk.FailedAd.Interstitial;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pesonal.adsdk.AppOpenManager;

import ads.AdManager;
import ads.AdItem;
import ads.Anim;
import ads.Id;
import ads.Layout;

import androidx.appcompat.app.AppCompatActivity;

import failedad.FullScreenCloseListener;
import failedad.FullScreenImageListener;
import failedad.FullScreenPlayClickListener;
import failedad.FullScreenTimer;
import model.FailedAdData;
import failedad.ShowCenterRunnable;
import failedad.ShowPersonalRunnable;
import failedad.SlideInListener;

import java.util.List;
import java.util.Random;

import action.AdAction;

import org.json.JSONObject;

import util.AdUtils;

public class FailedInterstitial extends AppCompatActivity{

    /**
     * Points at this same instance so the anonymous listeners, Glide calls and transitions can
     * reach it; it is set at the top of onCreate, before anything reads it.
     */
    public Activity activity;
    /**
     * When true, onBackPressed returns without closing; nothing in this class assigns it, so it
     * stays false unless other code sets the public field.
     */
    public boolean locked = false;

    /**
     * Builds one layout per launch. The branch is chosen by failedAdIndex as it stands on entry,
     * and the increment after the branches moves it on; for example, a launch with index 4 shows
     * the predchampWithBanner layout and leaves 5 for the next launch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the early close just below reaches
        // activity.overridePendingTransition inside onBackPressed.
        this.activity = this;

        // When AdManager refuses, the activity closes before any layout is set and before
        // failedAdIndex is advanced, so the next launch tries the same layout again.
        if (!AdManager.getInstance(this).canShowAd()) {
            onBackPressed();
            return;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(Layout.failed_interstitial);
        // The contains check keeps the simple class name in AppOpenManager.activityNames at most
        // once across repeated launches.
        if (!AppOpenManager.activityNames.contains(FailedInterstitial.class.getSimpleName()))
            AppOpenManager.activityNames.add(FailedInterstitial.class.getSimpleName());
        // Marks an ad as on screen; onBackPressed and the inline install handlers in showBannerAd
        // set it back to false when they close.
        AdManager.isAdShowing = true;

        // Index 1 is the banner layout built by showBannerAd from the qurekaWithBanner block.
        if(AdManager.failedAdIndex == 1){
            showBannerAd();
        } else if(AdManager.failedAdIndex == 2){
            // A null list closes at once, while an empty list falls back to the index 1 banner
            // layout.
            List<AdItem> adItems = AdManager.getInstance(this).getAdItems();
            if(adItems == null){
                onBackPressed();
            } else if(adItems.isEmpty()) {
                showBannerAd();
            } else {
                findViewById(Id.llPersonalAd).setVisibility(View.VISIBLE);
                // Countdown of 3000 ms ticking every 1000 ms; the same timer object is handed to
                // the image and click listeners below.
                CountDownTimer finishTimer = new FullScreenTimer(this, 3000, 1000).start();

                // Random index from 0 to size minus 1; with 4 items, pos is 0, 1, 2 or 3. The same
                // pos feeds the icon, the description and both click listeners, so they all
                // describe one item.
                int pos = new Random().nextInt(adItems.size());
                try {
                    // The star rating set just below is nextInt(3) + 3, which gives 3, 4 or 5 at
                    // random and is not read from the item. Any exception while filling the views,
                    // such as a failed cast, lands in the catch and closes the ad.
                    Glide.with(activity).load(adItems.get(pos).iconUrl).listener(new FullScreenImageListener(this, finishTimer, adItems, pos)).into((ImageView) this.findViewById(Id.Personalad_app_icon));
                    ((TextView) findViewById(Id.adPersonalDescription)).setText(adItems.get(pos).description);
                    ((RatingBar) findViewById(Id.ad_starsPersonal)).setRating(new Random().nextInt(3) + 3);
                    ((TextView) findViewById(Id.adPersonalInstallBtn)).setText("Install Now");
                    findViewById(Id.adPersonalInstallBtn).setOnClickListener(new FullScreenPlayClickListener(this, finishTimer, adItems, pos));
                    findViewById(Id.adPersonalCloseBtn).setOnClickListener(new FullScreenCloseListener(this));

                    // Runs ShowPersonalRunnable 800 ms later; the Handler is created on the main
                    // thread here, so it posts to the main looper.
                    new Handler().postDelayed(new ShowPersonalRunnable(this), 800);
                } catch (Exception e){
                    onBackPressed();
                }
            }
        } else if (AdManager.failedAdIndex == 3) {
            // Index 3 uses the full-screen image layout fed from the predchampFullInterstitial
            // block. The getInstance result is discarded; the call comes before
            // AdManager.appContext is read on the next line.
            AdManager.getInstance(activity);
            SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", MODE_PRIVATE);
            FailedAdData interstitialData;
            try {
                // Text that does not parse as JSON throws here and is caught below as no data.
                JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
                if (object.has("failedInterstitial")) {
                    // getJSONObject and getString throw when a key is missing, so a block lacking
                    // the nested object or any one field lands in the catch, and the ad then
                    // closes.
                    JSONObject jsonObject = object.getJSONObject("failedInterstitial")
                            .getJSONObject("predchampFullInterstitial");
                    interstitialData = new FailedAdData();
                    interstitialData.title = jsonObject.getString("title");
                    interstitialData.banners = jsonObject.getString("banners");
                    interstitialData.openLink = jsonObject.getString("openLink");
                    interstitialData.type = jsonObject.getString("type");
                    interstitialData.logo = jsonObject.getString("logo");
                    interstitialData.callToAction = jsonObject.getString("callToAction");
                } else {
                    interstitialData = null;
                }
            } catch (Exception e) {
                Log.e("TAG", "getQuizData: ", e);
                interstitialData = null;
            }
            if (interstitialData == null) {
                onBackPressed();
            } else {
                // Hides the close icon and shows the count together; while tvTimer is visible,
                // onBackPressed ignores every press, so the user waits out the count.
                findViewById(Id.ivClose).setVisibility(View.GONE);
                findViewById(Id.tvTimer).setVisibility(View.VISIBLE);
                ((TextView) findViewById(Id.tvTimer)).setText("3");
                CountDownTimer finishTimer = new FullScreenTimer(this, 3000, 1000).start();

                // split drops trailing empty pieces, so the length is zero only when the text
                // holds nothing but commas, like ",,". A value such as "a.png,b.png" gives two
                // entries, and nextInt(2) below picks either one.
                String[] logos = interstitialData.logo.split(",");
                if (logos.length == 0) {
                    onBackPressed();
                } else {
                    String[] urls = interstitialData.banners.split(",");
                    if (urls.length == 0) {
                        onBackPressed();
                    } else {
                        // Only the container for this layout is made visible; the other layouts'
                        // containers are left as the layout file sets them.
                        this.findViewById(Id.llQurekaWithInterstitial).setVisibility(View.VISIBLE);
                        // A random logo goes into ivLogoFullScreen; FullScreenImageListener
                        // receives the data and the timer, just as the play button's click
                        // listener does.
                        Glide.with(activity).load(logos[new Random().nextInt(logos.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.ivLogoFullScreen));
                        ((TextView) findViewById(Id.adTitleFullScreen)).setText(interstitialData.title);
                        ((Button) findViewById(Id.adPlayGameFullScreen)).setText(interstitialData.callToAction);
                        findViewById(Id.adPlayGameFullScreen).setOnClickListener(new FullScreenPlayClickListener(this, interstitialData, finishTimer));
                        // Drops llTopFullscreen in from two of its own heights above, over 1500
                        // ms.
                        slideDown(this.findViewById(Id.llTopFullscreen), 1500);
                        Glide.with(activity).load(urls[new Random().nextInt(urls.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.ivFullImage));
                        // This listener on ivClose is replaced by the shared close listener that
                        // onCreate sets after all the branches.
                        findViewById(Id.ivClose).setOnClickListener(new FullScreenCloseListener(this));
                    }
                }
            }
        } else if (AdManager.failedAdIndex == 4) {
            // Index 4 is the banner layout like showBannerAd's, but fed from the
            // predchampWithBanner block and wired with the FullScreen listener classes instead of
            // inline ones. As before, the discarded getInstance call precedes the read of
            // appContext.
            AdManager.getInstance(activity);
            SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", MODE_PRIVATE);
            FailedAdData interstitialData;
            try {
                JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
                if (object.has("failedInterstitial")) {
                    // Both the nested object and each of the eight fields must exist, or getString
                    // throws and the branch closes.
                    JSONObject jsonObject = object.getJSONObject("failedInterstitial")
                            .getJSONObject("predchampWithBanner");
                    interstitialData = new FailedAdData();
                    interstitialData.title = jsonObject.getString("title");
                    interstitialData.subtitle = jsonObject.getString("subtitle");
                    interstitialData.banners = jsonObject.getString("banners");
                    interstitialData.openLink = jsonObject.getString("openLink");
                    interstitialData.type = jsonObject.getString("type");
                    interstitialData.logo = jsonObject.getString("logo");
                    interstitialData.description = jsonObject.getString("description");
                    interstitialData.callToAction = jsonObject.getString("callToAction");
                } else {
                    interstitialData = null;
                }
            } catch (Exception e) {
                Log.e("TAG", "getQuizData: ", e);
                interstitialData = null;
            }
            if (interstitialData == null) {
                onBackPressed();
            } else {
                // Banner URLs are checked before the timer starts here, whereas the logo check
                // comes after the timer and the banner load have already begun.
                String[] interstitialUrls = interstitialData.banners.split(",");
                if (interstitialUrls.length == 0) {
                    onBackPressed();
                } else {
                    findViewById(Id.ivClose).setVisibility(View.GONE);
                    findViewById(Id.tvTimer).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(Id.tvTimer)).setText("3");
                    CountDownTimer finishTimer = new FullScreenTimer(this, 3000, 1000).start();

                    // Loads a random banner into adBannerQureka.
                    Glide.with(activity).load(interstitialUrls[new Random().nextInt(interstitialUrls.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.adBannerQureka));

                    String[] logos = interstitialData.logo.split(",");
                    if (logos.length == 0) {
                        onBackPressed();
                    } else {
                        this.findViewById(Id.llGameQurekaWithBanner).setVisibility(View.VISIBLE);
                        Glide.with(activity).load(logos[new Random().nextInt(logos.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.ivLogo));
                        ((TextView) findViewById(Id.adTitleadQurekaTitle)).setText(interstitialData.title);
                        ((TextView) findViewById(Id.adSubTitleQureka)).setText(interstitialData.subtitle);
                        ((TextView) findViewById(Id.adInstallBtn0Qureka)).setText(interstitialData.callToAction);
                        // The upper and lower install buttons both carry callToAction and open the
                        // same data with the same timer.
                        findViewById(Id.adInstallBtn0Qureka).setOnClickListener(new FullScreenPlayClickListener(this, interstitialData, finishTimer));
                        ((TextView) findViewById(Id.adDescQureka)).setText(interstitialData.description);
                        ((TextView) findViewById(Id.adInstallBtnQureka)).setText(interstitialData.callToAction);
                        findViewById(Id.adInstallBtnQureka).setOnClickListener(new FullScreenPlayClickListener(this, interstitialData, finishTimer));
                        // Replaced later by the shared close listener at the end of onCreate.
                        findViewById(Id.ivClose).setOnClickListener(new FullScreenCloseListener(this));
                    }
                }
            }
        } else if (AdManager.failedAdIndex == 5){
            // Index 5 is a centred personal-ad layout with a 4000 ms countdown; null and empty
            // lists are handled as in index 2.
            List<AdItem> adItems = AdManager.getInstance(this).getAdItems();

            if(adItems == null){
                onBackPressed();
            } else if(adItems.isEmpty()) {

                showBannerAd();
            } else {
                findViewById(Id.ivClose).setVisibility(View.GONE);
                // Unlike index 2, the close icon is hidden before the centred container is shown.
                findViewById(Id.llPersonalAdCenter).setVisibility(View.VISIBLE);
                CountDownTimer finishTimer = new FullScreenTimer(this, 4000, 1000).start();

                int pos = new Random().nextInt(adItems.size());
                try {
                    View cvPersonalImageIcon = findViewById(Id.cvPersonalImageIconCenter);
                    Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), Anim.zoom_in);
                    zoomIn.setFillAfter(true);
                    // The zoom_in animation keeps its end state through setFillAfter.
                    cvPersonalImageIcon.startAnimation(zoomIn);

                    // From 1.5 of the card's own height below its place to its place, over 2000
                    // ms; setFillAfter holds the end position, and SlideInListener receives the
                    // card.
                    TranslateAnimation slideUp = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.5f,
                            Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    slideUp.setDuration(2000);
                    slideUp.setFillAfter(true);
                    slideUp.setAnimationListener(new SlideInListener(this, cvPersonalImageIcon));
                    slideUp.setFillEnabled(true);
                    cvPersonalImageIcon.startAnimation(slideUp);

                    View cvTopAd = findViewById(Id.cvTopAd);
                    // The top card gets the same upward slide over the same 2000 ms, so both cards
                    // arrive together.
                    TranslateAnimation topAdSlideUp = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.5f,
                            Animation.RELATIVE_TO_SELF, 0.0f
                    );
                    topAdSlideUp.setDuration(2000);
                    topAdSlideUp.setFillAfter(true);
                    topAdSlideUp.setAnimationListener(new SlideInListener(this, cvTopAd));
                    topAdSlideUp.setFillEnabled(true);
                    cvTopAd.startAnimation(topAdSlideUp);

                    // 2200 ms falls just after the 2000 ms slides would end, so ShowCenterRunnable
                    // runs once both cards are in place.
                    new Handler().postDelayed(new ShowCenterRunnable(this), 2200);

                    // DiskCacheStrategy.ALL keeps the icon in Glide's disk cache; this image
                    // listener is given only the activity, not the timer or the item.
                    Glide.with(activity).load(adItems.get(pos).iconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new FullScreenImageListener(this)).into((ImageView) this.findViewById(Id.Personalad_app_iconCenter));
                    ((TextView) findViewById(Id.adPersonalInstallBtnCenter)).setText("Install Now");
                    // Tapping the icon card or the install button opens the same item at pos.
                    findViewById(Id.cvPersonalImageIconCenter).setOnClickListener(new FullScreenPlayClickListener(this,finishTimer,adItems,pos));
                    ((TextView) findViewById(Id.adPersonalDescriptionCenter)).setText(adItems.get(pos).description);
                    ((RatingBar) findViewById(Id.ad_starsPersonalCenter)).setRating(new Random().nextInt(3) + 3);
                    findViewById(Id.adPersonalInstallBtnCenter).setOnClickListener(new FullScreenPlayClickListener(this, finishTimer, adItems, pos));
                    findViewById(Id.adPersonalCloseBtnCenter).setOnClickListener(new FullScreenCloseListener(this));
                } catch (Exception e){
                    onBackPressed();
                }
            }
        } else {
            // Index 6, and any value outside 1 to 5, builds the same full-screen layout as index 3
            // but reads the qurekaFullInterstitial block.
            AdManager.getInstance(activity);
            SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", MODE_PRIVATE);
            FailedAdData interstitialData;
            try {
                JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
                if (object.has("failedInterstitial")) {
                    JSONObject jsonObject = object.getJSONObject("failedInterstitial")
                            .getJSONObject("qurekaFullInterstitial");
                    interstitialData = new FailedAdData();
                    interstitialData.title = jsonObject.getString("title");
                    interstitialData.banners = jsonObject.getString("banners");
                    interstitialData.openLink = jsonObject.getString("openLink");
                    interstitialData.type = jsonObject.getString("type");
                    interstitialData.logo = jsonObject.getString("logo");
                    interstitialData.callToAction = jsonObject.getString("callToAction");
                } else {
                    interstitialData = null;
                }
            } catch (Exception e) {
                Log.e("TAG", "getQuizData: ", e);
                interstitialData = null;
            }
            if (interstitialData == null) {
                onBackPressed();
            } else {
                findViewById(Id.ivClose).setVisibility(View.GONE);
                findViewById(Id.tvTimer).setVisibility(View.VISIBLE);
                ((TextView) findViewById(Id.tvTimer)).setText("3");
                CountDownTimer finishTimer = new FullScreenTimer(this, 3000, 1000).start();

                String[] logos = interstitialData.logo.split(",");
                if (logos.length == 0) {
                    onBackPressed();
                } else {
                    String[] urls = interstitialData.banners.split(",");
                    if (urls.length == 0) {
                        onBackPressed();
                    } else {
                        this.findViewById(Id.llQurekaWithInterstitial).setVisibility(View.VISIBLE);
                        Glide.with(activity).load(logos[new Random().nextInt(logos.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.ivLogoFullScreen));
                        ((TextView) findViewById(Id.adTitleFullScreen)).setText(interstitialData.title);
                        ((Button) findViewById(Id.adPlayGameFullScreen)).setText(interstitialData.callToAction);
                        findViewById(Id.adPlayGameFullScreen).setOnClickListener(new FullScreenPlayClickListener(this, interstitialData, finishTimer));
                        slideDown(this.findViewById(Id.llTopFullscreen), 1500);
                        Glide.with(activity).load(urls[new Random().nextInt(urls.length)]).listener(new FullScreenImageListener(this, interstitialData, finishTimer)).into((ImageView) findViewById(Id.ivFullImage));
                        findViewById(Id.ivClose).setOnClickListener(new FullScreenCloseListener(this));
                    }
                }
            }
        }
        // Pre-increment then wrap: 3 becomes 4, while 6 becomes 7 and resets to 1. Branches that
        // called onBackPressed also reach this line, because that call does not return from
        // onCreate, so the rotation moves on even when nothing was shown.
        if(++AdManager.failedAdIndex > 6) AdManager.failedAdIndex = 1;
        // A view keeps a single click listener, so this replaces whatever ivClose listener a
        // branch set; closing from the icon therefore always passes through onBackPressed and its
        // countdown and locked checks.
        findViewById(Id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the banner layout from the qurekaWithBanner block, for index 1 and as the empty-list
     * fallback of indexes 2 and 5. Each onBackPressed call here is followed by a return, so on
     * failure the caller only advances failedAdIndex and rebinds ivClose afterwards.
     */
    public final void showBannerAd() {
        AdManager.getInstance(activity);
        SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", MODE_PRIVATE);
        FailedAdData interstitialData;
        try {
            JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
            if (object.has("failedInterstitial")) {
                // A missing nested object or field throws inside the try, which leaves
                // interstitialData null and closes the ad.
                JSONObject jsonObject = object.getJSONObject("failedInterstitial").getJSONObject("qurekaWithBanner");
                interstitialData = new FailedAdData();
                interstitialData.title = jsonObject.getString("title");
                interstitialData.subtitle = jsonObject.getString("subtitle");
                interstitialData.banners = jsonObject.getString("banners");
                interstitialData.openLink = jsonObject.getString("openLink");
                interstitialData.type = jsonObject.getString("type");
                interstitialData.logo = jsonObject.getString("logo");
                interstitialData.description = jsonObject.getString("description");
                interstitialData.callToAction = jsonObject.getString("callToAction");
            } else {
                interstitialData = null;
            }
        } catch (Exception e) {
            // Unlike the branches in onCreate, this logs only the message, not the stack trace.
            Log.e("TAG", "getQuizData: " + e.getMessage());
            interstitialData = null;
        }
        if (interstitialData == null) {
            onBackPressed();
            return;
        }

        findViewById(Id.ivClose).setVisibility(View.GONE);
        findViewById(Id.tvTimer).setVisibility(View.VISIBLE);
        ((TextView) findViewById(Id.tvTimer)).setText("3");
        // Inline countdown: a tick with 2995 ms left shows (2995 + 1000) / 1000 = 3, then 1995
        // gives 2 and 995 gives 1. Adding a second before the integer division keeps the display
        // from reaching 0 before onFinish.
        CountDownTimer finishTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                ((TextView) findViewById(Id.tvTimer)).setText("" + (millisUntilFinished + 1000) / 1000);
            }

            // Swaps the count for the close icon, which also lifts the back-press block in
            // onBackPressed.
            public void onFinish() {
                findViewById(Id.ivClose).setVisibility(View.VISIBLE);
                findViewById(Id.tvTimer).setVisibility(View.GONE);
            }
        }.start();

        String[] logos = interstitialData.logo.split(",");
        if (logos.length == 0) {
            onBackPressed();
            return;
        }
        String[] urls = interstitialData.banners.split(",");
        if (urls.length == 0) {
            onBackPressed();
            return;
        }
        findViewById(Id.llGameQurekaWithBanner).setVisibility(View.VISIBLE);

        // interstitialData is assigned in several places, so it is not effectively final and the
        // anonymous listeners below cannot capture it; this single-assignment copy can be
        // captured.
        FailedAdData clickData = interstitialData;
        Glide.with(activity).load(logos[new Random().nextInt(logos.length)]).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed logo hides its view; returning false lets Glide go on with its normal
                // failure handling.
                findViewById(Id.ivLogo).setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The logo becomes clickable only once its image is ready, and then opens the same
                // data as the buttons.
                findViewById(Id.ivLogo).setOnClickListener(new FullScreenPlayClickListener(FailedInterstitial.this, clickData, finishTimer));
                return false;
            }
        }).into((ImageView) findViewById(Id.ivLogo));
        ((TextView) findViewById(Id.adTitleadQurekaTitle)).setText(interstitialData.title);
        ((TextView) findViewById(Id.adSubTitleQureka)).setText(interstitialData.subtitle);
        ((TextView) findViewById(Id.adInstallBtn0Qureka)).setText(interstitialData.callToAction);
        // Opens the ad through AdUtils with the block's type and openLink, then closes by calling
        // finish directly rather than onBackPressed, so the countdown and locked checks there are
        // not applied.
        findViewById(Id.adInstallBtn0Qureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAction adClick = new AdAction();
                adClick.type = clickData.type;
                adClick.openLink = clickData.openLink;
                AdUtils.openAd(FailedInterstitial.this.activity, adClick);

                // Calls the timer's onFinish directly so the count is swapped for the close icon
                // before the activity finishes.
                if (finishTimer != null) finishTimer.onFinish();

                AdManager.isAdShowing = false;
                FailedInterstitial.this.finish();
                FailedInterstitial.this.activity.overridePendingTransition(android.R.anim.fade_in, Anim.fadeout);
            }
        });

        // A banner that fails to load gets no click listener; one that loads becomes clickable
        // through FullScreenPlayClickListener.
        Glide.with(activity).load(urls[new Random().nextInt(urls.length)]).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                findViewById(Id.adBannerQureka).setOnClickListener(new FullScreenPlayClickListener(FailedInterstitial.this, clickData, finishTimer));
                return false;
            }
        }).into((ImageView) findViewById(Id.adBannerQureka));
        ((TextView) findViewById(Id.adDescQureka)).setText(interstitialData.description);
        ((TextView) findViewById(Id.adInstallBtnQureka)).setText(interstitialData.callToAction);
        // The lower install button repeats the upper one: it opens the same type and openLink and
        // finishes the same way.
        findViewById(Id.adInstallBtnQureka).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdAction adClick = new AdAction();
                adClick.type = clickData.type;
                adClick.openLink = clickData.openLink;
                AdUtils.openAd(FailedInterstitial.this.activity, adClick);

                if (finishTimer != null) finishTimer.onFinish();

                AdManager.isAdShowing = false;
                FailedInterstitial.this.finish();
                FailedInterstitial.this.activity.overridePendingTransition(android.R.anim.fade_in, Anim.fadeout);
            }
        });
        // Overwritten by the listener that onCreate sets after this method returns; both call
        // onBackPressed.
        findViewById(Id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Plays fade_in on the view and sets it to VISIBLE only when the animation ends.
     */
    public void fadeIn(View view) {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), Anim.fade_in);
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The single close path for the back key and the close icon. Apart from the countdown and
     * locked guards, it clears isAdShowing, finishes, applies the fade_in to fadeout transition
     * and then tells AdManager the ad closed.
     */
    @Override
    public void onBackPressed() {
        // the close action is blocked while the countdown is still shown
        if (findViewById(Id.tvTimer) != null && findViewById(Id.tvTimer).getVisibility() == View.VISIBLE)
            return;

        // Checked after the countdown guard; either one alone is enough to keep the activity open.
        if (locked)
            return;

        AdManager.isAdShowing = false;
        finish();
        // The transition is applied right after finish; activity is this same instance.
        activity.overridePendingTransition(android.R.anim.fade_in, Anim.fadeout);
        AdManager.getInstance(activity).onAdClosed();
    }

    /**
     * Slides the view in from five of its own heights below to its laid-out place over time ms. It
     * is made VISIBLE as the animation starts, and setFillAfter keeps the final position.
     */
    public void slideUp(View view, int time) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 5.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        slide.setDuration(time);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slide.setFillEnabled(true);
        view.startAnimation(slide);

    }

    /**
     * -2.0 starts the view two of its own heights above its place; a bar 100 px tall starts 200 px
     * higher and moves down over time ms, which is 1500 ms when onCreate calls it.
     */
    public void slideDown(View view, int time) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        slide.setDuration(time);
        slide.setFillAfter(true);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made VISIBLE as the slide begins, so it shows while moving even if it was hidden
                // before.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Fill settings are applied before the animation starts, so the view stays at its final
        // place once the slide ends.
        slide.setFillEnabled(true);
        view.startAnimation(slide);
    }
}
