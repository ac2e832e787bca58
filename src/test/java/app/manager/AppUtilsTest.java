/*
 * Robolectric tests for AppUtils: per-screen wait stamps, size texts, the first-run language, the
 * package whitelist, user-app detection and the total memory reading. Stamps and the whitelist are
 * written straight into shared preferences, so each check starts from a known state.
 */
package app.manager;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void screenStampsExpireAfterEachWait() {
        // Types 3 and 4 share the CleanTime key, with waits of 30 and 5 minutes.
        String[] keys = {"OptimizeTime", "BoostTime", "CoolerTime", "CleanTime", "CleanTime",
                "OptimizeTimeMain", "BoostTimeMain", "CoolerTimeMain", "HideChargeView"};
        // Waits in milliseconds: 21600000 is 6 hours, 18000000 is 5 hours, 25200000 is 7 hours,
        // 300000 is 5 minutes and 180000 is 3 minutes.
        long[] waits = {21600000, 18000000, 25200000, 1800000, 300000, 300000, 300000, 300000, 180000};
        for (int type = 0; type < keys.length; type++) {
            assertTrue("never stamped " + type, AppUtils.isTimeExpired(context, type));
            long now = System.currentTimeMillis();
            stamp(keys[type], now - waits[type] + 60000);
            assertFalse("within wait " + type, AppUtils.isTimeExpired(context, type));
            stamp(keys[type], now - waits[type] - 60000);
            assertTrue("after wait " + type, AppUtils.isTimeExpired(context, type));
            // Resetting to 0 makes the next type that shares the key read as never stamped.
            stamp(keys[type], 0);
        }
        // Type 9, past the listed ones, is expected not to expire.
        assertFalse(AppUtils.isTimeExpired(context, 9));
    }

    private void stamp(String key, long time) {
        context.getSharedPreferences("CoolerPrefs", Context.MODE_PRIVATE).edit().putLong(key, time).commit();
    }

    @Test
    public void sizeTextsFollowTheUnitStep() {
        // Zero gives an empty text; 1536 bytes is 1.5 KB, while a whole amount such as 3 GB has no
        // decimal.
        assertEquals("", AppUtils.formatSize(0));
        assertEquals("512 B", AppUtils.formatSize(512));
        assertEquals("1.5 KB", AppUtils.formatSize(1536));
        assertEquals("3 GB", AppUtils.formatSize(3L << 30));
        TextView value = new TextView(context), unit = new TextView(context);
        AppUtils.setMemoryText(5L << 20, value, unit);
        assertEquals("5 MB", value.getText() + " " + unit.getText());
        // setMemoryText writes zero as 0.0 MB.
        AppUtils.setMemoryText(0, value, unit);
        assertEquals("0.0 MB", value.getText() + " " + unit.getText());
    }

    @Test
    public void firstRunStoresAListedDeviceLanguage() {
        Locale.setDefault(Locale.GERMAN);
        AppUtils.applyLanguage(context);
        // The second run, under US, must keep the German stored by the first.
        Locale.setDefault(Locale.US);
        AppUtils.applyLanguage(context);
        assertEquals("de", context.getResources().getConfiguration().locale.getLanguage());
        assertEquals("de", StatsTracker.getInstance(context).prefs.getString("language", null));
    }

    @Test
    public void whitelistUserAppsAndMemory() {
        assertFalse(AppUtils.isWhitelisted(context, "a.b"));
        context.getSharedPreferences("MyPreferences", 0).edit().putString("whitelist", "[\"a.b\"]").commit();
        assertTrue(AppUtils.isWhitelisted(context, "a.b"));
        // Whitelist matching is case-sensitive.
        assertFalse(AppUtils.isWhitelisted(context, "A.B"));
        ApplicationInfo app = new ApplicationInfo();
        assertTrue(AppUtils.isUserApp(app));
        // Flags 0 count as a user app; an updated system app does not.
        app.flags = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(AppUtils.isUserApp(app));
        long total = AppUtils.readTotalMemory();
        assertTrue(total > 0 && total % 1024 == 0);
    }
}
