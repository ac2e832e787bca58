/*
 * Fills a container with a fallback ad card when AdManager reports failed-ad mode, and rotates
 * through three kinds of card on successive constructions. The static counter
 * AdManager.failedAdIndex picks the branch. Two branches read a JSON block from the "ad_pref"
 * preferences, and the other picks a random AdItem from AdManager. Images load through Glide with
 * listener objects from this package that hide an image if it fails and make it clickable once it
 * loads. Those listeners reach back through the adView field to find views, and the container is
 * emptied and the card attached at the end.
 */
package ads.bignative;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import ads.AdManager;
import ads.AdItem;
import com.bumptech.glide.Glide;
import app.R;

import model.FailedAdData;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * All work happens in the constructor and there is no separate show call, so creating an instance
 * is what places the ad.
 */
public class BigNativeAdView {
    public String TAG = "BigNativeQureka";
    public Activity activity;
    public ViewGroup container;
    /**
     * Root of the inflated card. The load listeners call findViewById on it after Glide finishes,
     * so it is assigned before the first image request starts.
     */
    public View adView;

    public BigNativeAdView(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // When failed-ad mode is off nothing is inflated, adView stays null and the container is
        // left untouched.
        if (AdManager.getInstance(activity).isFailedAdEnabled()) {
            this.container.setVisibility(View.VISIBLE);
            // Inflated with no parent, so it carries no layout params of its own; they are
            // supplied explicitly when it is added to the container below.
            adView = LayoutInflater.from(this.activity).inflate(R.layout.failed_big_native, null);

            // Branch choice: 1 gives the first JSON-backed card, 2 the AdItem card, and any other
            // value the second JSON-backed card. The counter advances after whichever branch runs.
            if (AdManager.failedAdIndex == 1) {

                Log.e(TAG, "showQurekaAd: ");

                Log.e(TAG, "showQurekaAd: ");
                // Shows the description card for this branch; the AdItem branch makes
                // llBigNAtivePersonal visible instead.
                adView.findViewById(R.id.cvBigNativeDesc).setVisibility(View.VISIBLE);
                AdManager.getInstance(activity);
                SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
                FailedAdData adData;
                try {
                    // A missing EXTRA_DATA gives "", which JSONObject cannot parse, so the catch
                    // sets adData to null and the card is hidden.
                    JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
                    if (object.has("failedBigNative")) {
                        // getJSONObject and getString throw when a key is absent, so one missing
                        // field such as "callToAction" discards the whole entry through the catch
                        // instead of leaving a partial FailedAdData.
                        JSONObject jsonObject = object.getJSONObject("failedBigNative").getJSONObject("qureka");
                        adData = new FailedAdData();
                        adData.title = jsonObject.getString("title");
                        adData.subtitle = jsonObject.getString("subtitle");
                        adData.banners = jsonObject.getString("banners");
                        adData.openLink = jsonObject.getString("openLink");
                        adData.type = jsonObject.getString("type");
                        adData.logo = jsonObject.getString("logo");
                        adData.description = jsonObject.getString("description");
                        adData.callToAction = jsonObject.getString("callToAction");
                    } else {
                        adData = null;
                    }
                } catch (Exception e) {
                    Log.e("TAG", "getQuizData: ", e);
                    adData = null;
                }
                if (adData == null) {
                    // This hides the card without returning early: the counter still advances and
                    // the card is still attached below, but it stays invisible inside the GONE
                    // container.
                    container.setVisibility(View.GONE);
                } else {
                    // Logo and banner strings hold comma-separated URLs and one is picked at
                    // random each time. For example, "a.png,b.png" gives two entries and
                    // nextInt(2) picks index 0 or 1. split drops trailing empty pieces, so a
                    // length of 0 occurs only for a string made solely of commas.
                    String[] logos = adData.logo.split(",");
                    if (logos.length == 0)
                        adView.findViewById(R.id.adBigNativeLogo).setVisibility(View.GONE);
                    else Glide.with(activity)
                            .load(logos[new Random().nextInt(logos.length)])
                            .listener(new QurekaLogoLoadListener(this, adData, activity))
                            .into((ImageView) adView.findViewById(R.id.adBigNativeLogo));

                    // Uses the same random pick as the logo. The banner listener hides the banner
                    // on failure and wires its click only after a successful load.
                    String[] banners = adData.banners.split(",");

                    if (banners.length == 0)
                        adView.findViewById(R.id.adBigNativeBanner).setVisibility(View.GONE);
                    else Glide.with(activity)
                            .load(banners[new Random().nextInt(banners.length)])
                            .listener(new QurekaBannerLoadListener(this, adData, activity))
                            .into((ImageView) adView.findViewById(R.id.adBigNativeBanner));

                    ((TextView) adView.findViewById(R.id.tvAdTitle)).setText(adData.title);
                    ((TextView) adView.findViewById(R.id.tvAdDesc)).setText(adData.description);
                    ((TextView) adView.findViewById(R.id.tvAdCallToAction)).setText(adData.callToAction);

                    // The call-to-action text is clickable straight away, unlike the logo and
                    // banner, which get click handlers only when their image arrives.
                    adView.findViewById(R.id.tvAdCallToAction).setOnClickListener(new QurekaCtaClickListener(
                            this, adData, activity));
                }
            } else if (AdManager.failedAdIndex == 2) {
                Log.e(TAG, "showPersonalAd: ");

                Log.e(TAG, "showPersonalAd: ");
                adView.findViewById(R.id.llBigNAtivePersonal).setVisibility(View.VISIBLE);

                List<AdItem> ads = AdManager.getInstance(activity).getAdItems();

                // With no AdItems the container is hidden, and the counter still advances so the
                // next construction moves on to the next branch.
                if (ads.isEmpty()) {
                    container.setVisibility(View.GONE);

                } else {
                    // One random index serves the icon, the description and both click handlers,
                    // so all of them refer to the same AdItem. For example, with 5 items
                    // nextInt(5) yields 0 to 4.
                    int index = new Random().nextInt(ads.size());
                    try {
                        Glide.with(activity).load(ads.get(index).iconUrl).into((ImageView) adView.findViewById(R.id.adPersonalLogo));
                        ((TextView) adView.findViewById(R.id.adPersonalDescription)).setText(ads.get(index).description);
                        ((RatingBar) adView.findViewById(R.id.adPersonalRating)).setRating(4);

                        // The logo and the call-to-action get the same listener type, list and
                        // index, so tapping either acts on the same item.
                        adView.findViewById(R.id.adPersonalLogo).setOnClickListener(new PersonalCtaClickListener(this, activity, ads, index));
                        ((TextView) adView.findViewById(R.id.adPersonalCallToAction)).setText("Install Now");
                        adView.findViewById(R.id.adPersonalCallToAction).setOnClickListener(new PersonalCtaClickListener(this, activity, ads, index));

                    } catch (Exception e) {
                        // failures while binding the personal ad are ignored
                    }
                }
            } else {

                // Reached for failedAdIndex 3 and any value outside 1 and 2. It mirrors the first
                // branch but reads a different sub-object of failedBigNative and wires its own set
                // of listener classes.
                Log.e(TAG, "shoPredchampAd: ");

                Log.e(TAG, "shoPredchampAd: ");
                adView.findViewById(R.id.cvBigNativeDesc).setVisibility(View.VISIBLE);
                AdManager.getInstance(activity);
                SharedPreferences sharedPreferences = AdManager.appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
                FailedAdData adData;
                try {
                    JSONObject object = new JSONObject(sharedPreferences.getString("EXTRA_DATA", ""));
                    if (object.has("failedBigNative")) {
                        // Parsing is all-or-nothing as in the first branch: an unparsable
                        // EXTRA_DATA or any missing key ends in the catch with adData null.
                        JSONObject jsonObject = object.getJSONObject("failedBigNative").getJSONObject("predchamp");
                        adData = new FailedAdData();
                        adData.title = jsonObject.getString("title");
                        adData.subtitle = jsonObject.getString("subtitle");
                        adData.banners = jsonObject.getString("banners");
                        adData.openLink = jsonObject.getString("openLink");
                        adData.type = jsonObject.getString("type");
                        adData.logo = jsonObject.getString("logo");
                        adData.description = jsonObject.getString("description");
                        adData.callToAction = jsonObject.getString("callToAction");
                    } else {
                        adData = null;
                    }
                } catch (Exception e) {
                    Log.e("TAG", "getQuizData: ", e);
                    adData = null;
                }
                if (adData == null) {
                    container.setVisibility(View.GONE);
                } else {
                    // The same random URL pick applies here, with the logo hidden only when the
                    // split yields nothing.
                    String[] logos = adData.logo.split(",");
                    if (logos.length == 0)
                        adView.findViewById(R.id.adBigNativeLogo).setVisibility(View.GONE);
                    else Glide.with(activity)
                            .load(logos[new Random().nextInt(logos.length)])
                            .listener(new PredchampLogoLoadListener(this, adData, activity))
                            .into((ImageView) adView.findViewById(R.id.adBigNativeLogo));

                    String[] banners = adData.banners.split(",");

                    if (banners.length == 0)
                        adView.findViewById(R.id.adBigNativeBanner).setVisibility(View.GONE);
                    else Glide.with(activity)
                            .load(banners[new Random().nextInt(banners.length)])
                            .listener(new PredchampBannerLoadListener(this, adData, activity))
                            .into((ImageView) adView.findViewById(R.id.adBigNativeBanner));

                    ((TextView) adView.findViewById(R.id.tvAdTitle)).setText(adData.title);
                    ((TextView) adView.findViewById(R.id.tvAdDesc)).setText(adData.description);
                    ((TextView) adView.findViewById(R.id.tvAdCallToAction)).setText(adData.callToAction);

                    adView.findViewById(R.id.tvAdCallToAction).setOnClickListener(new PredchampCtaClickListener(
                            this, adData, activity));
                }

            }

            // Rotates the shared counter 1→2→3→1; for example, after the third branch it becomes
            // 4, which is reset to 1. Because the counter is static, the rotation spans all
            // instances, so consecutive cards show different branches.
            AdManager.failedAdIndex++;
            if (AdManager.failedAdIndex > 3) {
                AdManager.failedAdIndex = 1;
            }

            // Clears any earlier card from the container so that repeated constructions on the
            // same container do not stack views.
            this.container.removeAllViews();
            // MATCH_PARENT in both directions, because the view was inflated without a parent and
            // has no layout params to reuse.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.container.addView(adView, layoutParams);
        }
    }
}
