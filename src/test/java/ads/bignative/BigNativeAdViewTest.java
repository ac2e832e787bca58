/*
 * Robolectric tests for the fallback native ads that AdManager builds from the EXTRA_DATA
 * preference. Each test writes the ad_pref flags and JSON with writePrefs, puts a fresh container
 * on screen with slot, and asks AdManager to fill it. It then checks the texts, which views are
 * visible and, through opened, the link a tap starts.
 */
package ads.bignative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;
import app.R;

@RunWith(RobolectricTestRunner.class)
public class BigNativeAdViewTest {
    private Activity activity;
    private String image;

    /**
     * Runs before each test, so every test starts with failedAdIndex at 1 and a fresh 8 by 8 image
     * path.
     */
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Any image file loads; a small GIF is written here.
        File gif = new File(activity.getCacheDir(), "ad.gif");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", gif);
        image = gif.getPath();
        AdManager.failedAdIndex = 1;
    }

    static String ad(String name, String image) {
        return "{\"title\":\"" + name + "\",\"subtitle\":\"sub\",\"banners\":\"" + image + "\",\"openLink\":\"https://" + name
                + ".example/\",\"type\":\"web\",\"logo\":\"" + image + "\",\"description\":\"" + name + " text\",\"callToAction\":\"" + name + " go\"}";
    }

    static void writePrefs(Activity activity, boolean on, String extraData) {
        // Both flags follow on; commit writes at once, so the next read sees the new data.
        activity.getSharedPreferences("ad_pref", 0).edit().putBoolean("SHOW_AD", on).putBoolean("FAILED_AD", on)
                .putString("EXTRA_DATA", extraData).commit();
    }

    private FrameLayout slot() {
        // A new content view on each call, so views left by an earlier ad are not found.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String opened(View view) throws InterruptedException {
        // Images load asynchronously, so this idles the main looper every 10 ms until a click
        // listener appears, giving up after 200 tries (about 2 s) and clicking anyway.
        for (int i = 0; i < 200 && !view.hasOnClickListeners(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.performClick();
        // Reads the data URI of the intent that the click started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void threeSlotsShowQurekaPersonalThenPredchamp() throws Exception {
        writePrefs(activity, true, "{\"failedBigNative\":{\"qureka\":" + ad("qureka", image) + ",\"predchamp\":" + ad("predchamp", image)
                + "},\"personalAds\":[{\"iconUrl\":\"" + image + "\",\"description\":\"one\",\"openLink\":\"https://one.example/\"},"
                + "{\"iconUrl\":\"" + image + "\",\"description\":\"two\",\"openLink\":\"https://two.example/\"}]}");
        AdManager manager = AdManager.getInstance(activity);

        // Three placements in turn: the test expects qureka first, a personal item second and
        // predchamp third.
        FrameLayout qureka = slot();
        manager.showNativeAd(qureka, AdManager.NATIVE_PLACEMENT_MAIN, "");
        assertEquals("qureka", text(qureka, R.id.tvAdTitle));
        assertEquals("qureka text", text(qureka, R.id.tvAdDesc));
        assertEquals("qureka go", text(qureka, R.id.tvAdCallToAction));
        assertEquals("https://qureka.example/", opened(qureka.findViewById(R.id.adBigNativeLogo)));
        assertEquals("https://qureka.example/", opened(qureka.findViewById(R.id.adBigNativeBanner)));

        FrameLayout personal = slot();
        manager.showNativeBanner(personal, AdManager.BOOST_NATIVE_ID, "");
        assertEquals(View.VISIBLE, personal.findViewById(R.id.llBigNAtivePersonal).getVisibility());
        String name = text(personal, R.id.adPersonalDescription);
        // The personal item may be either of the two listed, so both names are accepted.
        assertTrue(name.equals("one") || name.equals("two"));
        assertEquals("Install Now", text(personal, R.id.adPersonalCallToAction));
        assertEquals("https://" + name + ".example/", opened(personal.findViewById(R.id.adPersonalCallToAction)));

        FrameLayout predchamp = slot();
        manager.showNative(predchamp, AdManager.NATIVE_TYPE, "");
        assertEquals("predchamp", text(predchamp, R.id.tvAdTitle));
        assertEquals("predchamp go", text(predchamp, R.id.tvAdCallToAction));
        assertEquals("https://predchamp.example/", opened(predchamp.findViewById(R.id.tvAdCallToAction)));
        // After the three ads the index is expected to be back at 1.
        assertEquals(1, AdManager.failedAdIndex);
    }

    @Test
    public void missingDataHidesTheSlot() {
        FrameLayout container = slot();
        // With no preferences written at all, the container gets no child views.
        AdManager.getInstance(activity).loadNativeAd(container, AdManager.NATIVE_PLACEMENT_FIRST, "");
        assertEquals(0, container.getChildCount());

        writePrefs(activity, true, "{}");
        for (int index = 1; index <= 3; index++) {
            // Visibility is reset each round, so each call must hide the slot itself.
            container.setVisibility(View.VISIBLE);
            AdManager.getInstance(activity).loadNativeAd(container, AdManager.NATIVE_PLACEMENT_FIRST, "");
            assertEquals(View.GONE, container.getVisibility());
        }
    }

    @Test
    public void imageListsOfOnlyCommasHideTheirImages() {
        // Turns banners and logo into a lone comma, a list that holds no links.
        String commas = ad("qureka", image).replace(image, ",");
        writePrefs(activity, true, "{\"failedBigNative\":{\"qureka\":" + commas + ",\"predchamp\":" + commas + "}}");
        // For indexes 1 and 3 the test expects both image views hidden and the qureka entry shown.
        for (int index : new int[] {1, 3}) {
            AdManager.failedAdIndex = index;
            FrameLayout container = slot();
            AdManager.getInstance(activity).loadNativeAd(container, AdManager.NATIVE_PLACEMENT_FIRST, "");
            assertEquals(View.GONE, container.findViewById(R.id.adBigNativeLogo).getVisibility());
            assertEquals(View.GONE, container.findViewById(R.id.adBigNativeBanner).getVisibility());
            assertEquals("qureka", text(container, R.id.tvAdTitle));
        }
    }
}
