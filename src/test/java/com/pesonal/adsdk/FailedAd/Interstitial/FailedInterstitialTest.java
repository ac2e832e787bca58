/*
 * Drives the fallback interstitial that shows when regular ads fail. Preferences under "ad_pref"
 * carry the on switches and a JSON blob with four named ads and a personal ad. AdManager picks a
 * layout from its static failedAdIndex and either starts FailedInterstitial or reports a close at
 * once. Each test builds that activity from the intent the host started. It then checks which
 * layout shows, the countdown before closing and the install link. It also checks that missing
 * data closes the ad at once, while the index still advances and wraps from six back to one.
 */
package com.pesonal.adsdk.FailedAd.Interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdManager;
import app.R;

@RunWith(RobolectricTestRunner.class)
public class FailedInterstitialTest {
    private Activity host;
    /**
     * Counts calls of the close callback passed to showInterstitial; JUnit makes a fresh instance
     * per test, so it starts at zero.
     */
    private int closed;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The index is static and outlives each test, so every test starts again from the first
        // layout.
        AdManager.failedAdIndex = 1;
    }

    private static String ad(String name) {
        return "\"" + name + "\":{\"title\":\"" + name + "\",\"subtitle\":\"sub\",\"banners\":\"\",\"openLink\":\"https://" + name
                + ".example/\",\"type\":\"web\",\"logo\":\"\",\"description\":\"" + name + " text\",\"callToAction\":\"go\"}";
    }

    private void writeAllAds() {
        host.getSharedPreferences("ad_pref", 0).edit().putBoolean("SHOW_AD", true).putBoolean("FAILED_AD", true)
                .putString("EXTRA_DATA", "{\"failedInterstitial\":{" + ad("qurekaWithBanner") + "," + ad("predchampFullInterstitial") + ","
                        + ad("predchampWithBanner") + "," + ad("qurekaFullInterstitial") + "},\"personalAds\":[{\"iconUrl\":\"\","
                        + "\"description\":\"mine\",\"openLink\":\"https://mine.example/\"}]}").commit();
    }

    private FailedInterstitial show() {
        AdManager.getInstance(host).showInterstitial(host, () -> closed++);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // When no activity was started, the manager closed the ad without showing anything.
        return intent == null ? null : Robolectric.buildActivity(FailedInterstitial.class, intent).setup().get();
    }

    private static boolean shown(Activity ad, int group, int title, String text) {
        return ad.findViewById(group).getVisibility() == View.VISIBLE
                && ((TextView) ad.findViewById(title)).getText().toString().equals(text);
    }

    @Test
    public void sixInterstitialsShowTheSixLayoutsInTurn() {
        writeAllAds();
        // Indexes 1 to 6 in order; 2 and 5 show the personal ad in two different layouts, and the
        // others use the four named ads in the order listed.
        assertTrue(shown(show(), R.id.llGameQurekaWithBanner, R.id.adTitleadQurekaTitle, "qurekaWithBanner"));
        assertTrue(shown(show(), R.id.llPersonalAd, R.id.adPersonalDescription, "mine"));
        assertTrue(shown(show(), R.id.llQurekaWithInterstitial, R.id.adTitleFullScreen, "predchampFullInterstitial"));
        assertTrue(shown(show(), R.id.llGameQurekaWithBanner, R.id.adTitleadQurekaTitle, "predchampWithBanner"));
        assertTrue(shown(show(), R.id.llPersonalAdCenter, R.id.adPersonalDescriptionCenter, "mine"));
        assertTrue(shown(show(), R.id.llQurekaWithInterstitial, R.id.adTitleFullScreen, "qurekaFullInterstitial"));
        // After the sixth layout the index has wrapped back to 1.
        assertEquals(1, AdManager.failedAdIndex);
    }

    @Test
    public void backWaitsForTheTimerThenCloseFinishesAndReportsClosed() {
        writeAllAds();
        FailedInterstitial ad = show();
        TextView timer = ad.findViewById(R.id.tvTimer);
        assertEquals("3", timer.getText().toString());
        // Back is ignored while the countdown runs.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After three seconds in all, the countdown has ended and its text is hidden, yet the
        // callback has still not run.
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(0, closed);
        ad.findViewById(R.id.ivClose).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(1, closed);
    }

    @Test
    public void installOpensTheAdsLinkAndFinishes() {
        writeAllAds();
        // Index 3 is the full-screen layout filled from predchampFullInterstitial.
        AdManager.failedAdIndex = 3;
        FailedInterstitial ad = show();
        ad.findViewById(R.id.adPlayGameFullScreen).performClick();
        assertEquals("https://predchampFullInterstitial.example/", shadowOf(ad).getNextStartedActivity().getDataString());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutItsDataALayoutClosesAtOnce() {
        // With no ad preferences at all, no activity starts and the callback runs at once.
        assertNull(show());
        assertEquals(1, closed);

        // Here ads are switched on but there is no EXTRA_DATA, so each layout starts and finishes
        // at once and reports a close each time.
        host.getSharedPreferences("ad_pref", 0).edit().putBoolean("SHOW_AD", true).putBoolean("FAILED_AD", true).commit();
        for (int index = 1; index <= 6; index++) {
            assertTrue(show().isFinishing());
            assertEquals(index + 1, closed);
        }
        assertEquals(1, AdManager.failedAdIndex);
    }
}
