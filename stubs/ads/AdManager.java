/*
 * Every preference read goes through appContext, which getInstance replaces on each call, so
 * getInstance must run before any other member. showInterstitial keeps the caller's callback until
 * onAdClosed, which clears it before calling it, so a stored callback runs once, on the next
 * onAdClosed; with fallback ads off it runs at once and no screen starts.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import ads.bignative.BigNativeAdView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pesonal.adsdk.FailedAd.Interstitial.FailedInterstitial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the ad networks' manager: no network ad loads here, so every native slot gets the SDK's fallback
 * big native ad and every interstitial the fallback FailedInterstitial. Its settings are the "ad_pref"
 * preferences that the ad server fills: SHOW_AD (ads on), FAILED_AD (fallback ads on) and EXTRA_DATA (the
 * fallbacks' JSON, with the personal ads under "personalAds"). Nothing is fetched; with none, no ad shows.
 */
public class AdManager {
    public static final String NATIVE_PLACEMENT_FIRST = "first";
    public static final String NATIVE_PLACEMENT_MAIN = "main";
    public static final String OPTIMIZE_NATIVE_ID = "optimize";
    public static final String BOOST_NATIVE_ID = "boost";
    public static final String NATIVE_TYPE = "native";
    public static final String NATIVE_AD_TYPE = "native";
    public static String nativeAdType = NATIVE_TYPE;

    public static Context appContext;
    public static boolean isAdShowing;
    public static int failedAdIndex = 1;

    private static AdManager instance;
    private Callback closedCallback;

    public interface Callback {
        void onClosed();
    }

    public interface AdCallback {
        void onComplete();
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        appContext = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
    }

    public boolean canShowAd() {
        return prefs().getBoolean("SHOW_AD", false);
    }

    public boolean isFailedAdEnabled() {
        return canShowAd() && prefs().getBoolean("FAILED_AD", false);
    }

    public List<AdItem> getAdItems() {
        try {
            String items = new JSONObject(prefs().getString("EXTRA_DATA", "")).getJSONArray("personalAds").toString();
            return new Gson().fromJson(items, new TypeToken<List<AdItem>>() {}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void loadNativeAd(ViewGroup container, String placement, String type) {
        new BigNativeAdView((Activity) container.getContext(), container);
    }

    public void showNativeAd(ViewGroup container, String placement, String type) {
        loadNativeAd(container, placement, type);
    }

    public void showNativeBanner(ViewGroup container, String placement, String type) {
        loadNativeAd(container, placement, type);
    }

    public void showNative(ViewGroup container, String placement, String type) {
        loadNativeAd(container, placement, type);
    }

    public void showInterstitial(Activity activity, Callback callback) {
        if (!isFailedAdEnabled()) {
            callback.onClosed();
            return;
        }
        closedCallback = callback;
        activity.startActivity(new Intent(activity, FailedInterstitial.class));
    }

    public void onAdClosed() {
        Callback callback = closedCallback;
        closedCallback = null;
        if (callback != null) callback.onClosed();
    }

    public void loadAd(Activity activity, AdCallback callback, int count, String placement) {
        callback.onComplete();
    }
}
