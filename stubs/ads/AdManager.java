package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for the ad networks' manager (no network ad loads here). Skeleton: the ad SDK work fills it in.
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
    public static int failedAdIndex;

    private static AdManager instance;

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

    public void loadNativeAd(ViewGroup container, String placement, String type) {
    }

    public void showNativeAd(ViewGroup container, String placement, String type) {
    }

    public void showNativeBanner(ViewGroup container, String placement, String type) {
    }

    public void showNative(ViewGroup container, String placement, String type) {
    }

    public void showInterstitial(Activity activity, Callback callback) {
        callback.onClosed();
    }

    public void loadAd(Activity activity, AdCallback callback, int count, String placement) {
        callback.onComplete();
    }
}
