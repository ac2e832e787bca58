/*
 * Tests the CPU cooler screen. It reads a thermal file for its temperature and status text, plays
 * a scanning sound and lists apps with cache. On clean it records the time, kills the listed app's
 * background processes and opens the result screen. setUp queues the screen's AsyncTasks in scans
 * and registers the sound with the shadow media player. runScans later runs those tasks on threads
 * while idling the main looper until a condition holds. Tests that need the thermal file write it
 * themselves, and it is removed after each test; a clean within three minutes of the last one
 * skips straight to the result.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CoolerActivityTest {
    /**
     * The path is relative, so it resolves against the working directory of the test run.
     */
    private static final File THERMAL = new File("sys/devices/virtual/thermal/thermal_zone0/temp");
    /**
     * The colour both temperature texts turn above 39 C.
     */
    private static final int RED = Color.parseColor("#EC407A");
    private final Context app = RuntimeEnvironment.getApplication();
    /** Scan tasks wait here, so a test sees the screen before the scan ends. */
    private final List<Runnable> scans = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        // Registers the scanning sound as a 100 ms clip with no preparation delay, so the shadow
        // player can play that resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.scanning_sound),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void removeThermalFile() {
        // Deletes the file, then each parent in turn; a folder that is not empty fails to delete
        // and stays, and the loop ends after sys, whose parent is null.
        for (File f = THERMAL; f != null; f = f.getParentFile()) {
            f.delete();
        }
    }

    /** 44 000 millidegrees: the screen shows 43.0 to 44.0 C, as it subtracts up to one degree. */
    private static void writeThermal() throws Exception {
        THERMAL.getParentFile().mkdirs();
        Files.write(THERMAL.toPath(), "44000\n".getBytes());
    }

    /** Starts the waiting scans, then idles the main looper until done holds. */
    private void runScans(BooleanSupplier done) throws InterruptedException {
        for (Runnable scan : scans) {
            // Each waiting scan gets its own thread, and all start together.
            new Thread(scan).start();
        }
        // The list is cleared so a later call does not start the same tasks again.
        scans.clear();
        // Up to 500 rounds of 10 ms, about 5 s, with idling so results posted by the threads reach
        // the screen.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsTemperatureScansAndCoolsDown() throws Exception {
        writeThermal();
        PackageInfo hot = new PackageInfo();
        hot.packageName = "com.example.hot";
        hot.applicationInfo = new ApplicationInfo();
        hot.applicationInfo.packageName = hot.packageName;
        hot.applicationInfo.nonLocalizedLabel = "Hot App";
        hot.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(hot.packageName);
        stats.cacheSize = 5000;
        shadowOf(app.getPackageManager()).addPackage(hot, stats);
        CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        // 43 to 44 C lies in the heating band, from 42 up to 45, and above 39, so the text is red.
        assertTrue(activity.tempText.getText().toString().matches("4[34]\\.\\d\u00B0C"));
        assertEquals("CPU Is Heating!", activity.tempDescText.getText().toString());
        assertEquals(RED, activity.tempText.getCurrentTextColor());
        // Sound is on unless the "sound" preference is false, so the scan plays it.
        assertTrue(activity.scanSound.isPlaying());

        runScans(() -> activity.cacheLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.scanningLayout.getVisibility());
        // The app's 5000 cache bytes, formatted as the platform formats file sizes.
        assertEquals("Selected: " + Formatter.formatFileSize(app, 5000), activity.progressMessage.getText().toString());
        ExpandableListView list = activity.findViewById(R.id.junk_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two rows: the group row and the Hot App row beneath it.
        assertEquals(2, list.getChildCount());
        TextView row = list.getChildAt(1).findViewById(R.id.junk_type);
        assertEquals("Hot App", row.getText().toString());

        // A second tap must start no second clean, which would open the result twice or crash its thread.
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions from any thread, the clean's own thread included, for the check
        // below.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        JunkCleanActivityTest.touch(activity.cleanButton);
        JunkCleanActivityTest.touch(activity.cleanButton);
        long coolTime = app.getSharedPreferences("CoolerPrefs", 0).getLong("CoolTime", 0);
        // CoolTime is stored at the tap, so it falls within the last 10 s.
        assertTrue(System.currentTimeMillis() - coolTime < 10000);
        runScans(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CooledActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cool", next.getStringExtra("Done"));
        // Gives a second clean, if one had started, time to open a second result or fail.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default handler so later code does not collect into this list.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), crashes);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow activity manager reports the package last passed to killBackgroundProcesses,
        // which is the hot app.
        assertEquals(hot.packageName, shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void withinThreeMinutesOfCoolingGoesStraightToResult() {
        // 170000 ms is 2 min 50 s ago, inside the three-minute window of 180000 ms.
        app.getSharedPreferences("CoolerPrefs", 0).edit().putLong("CoolTime", System.currentTimeMillis() - 170000).commit();
        CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CooledActivity.class.getName(), next.getComponent().getClassName());
        // This shortcut passes six spaces as Done, not "Cool".
        assertEquals("      ", next.getStringExtra("Done"));
        assertTrue(activity.isFinishing());
        // No scan was queued.
        assertTrue(scans.isEmpty());
    }

    @Test
    public void missingThermalFileLeavesTemperatureBlankAndSoundOffStaysSilent() throws Exception {
        app.getSharedPreferences("CoolerPrefs", 0).edit().putBoolean("sound", false).commit();
        CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class).setup().get();

        // With no thermal file, both texts stay empty.
        assertEquals("", activity.tempText.getText().toString());
        assertEquals("", activity.tempDescText.getText().toString());
        assertFalse(activity.scanSound.isPlaying());
        // The app scan still completes without a temperature.
        runScans(() -> activity.cacheLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void fahrenheitUnitAndTemperatureBandsAtTheirEdges() throws Exception {
        writeThermal();
        app.getSharedPreferences("CoolerPrefs", 0).edit().putString("Unit", "F").commit();
        CoolerActivity activity = Robolectric.buildActivity(CoolerActivity.class).setup().get();
        // 44 C is 111.2 F, and 43 C is 109.4 F, so the whole number part is 109 to 111.
        assertTrue(activity.tempText.getText().toString().matches("1(09|1[01])\\.\\d\u00B0F"));
        assertEquals("CPU Is Heating!", activity.tempDescText.getText().toString());

        // Each pair sits at the lower edge of a status, first in C and then in F, where 21 C is 21
        // × 9/5 + 32 = 69.8 F; from 24 C up to 33 C the text reads Device Running Fine! again.
        Object[][] bands = {
                {"C", 20.9f, "Device Running Fine!"}, {"C", 21f, "No CPU Heat Problem!"},
                {"C", 24f, "Device Running Fine!"}, {"C", 33f, "CPU Is Slightly Heated!"},
                {"C", 36f, "CPU Heat Increasing!"}, {"C", 42f, "CPU Is Heating!"},
                {"C", 45f, "CPU Is Heated!"}, {"C", 48f, "Extreme Heated CPU!"},
                {"F", 69.7f, "Device Running Fine!"}, {"F", 69.8f, "No CPU Heat Problem!"},
                {"F", 91.4f, "CPU Is Slightly Heated!"}, {"F", 107.6f, "CPU Is Heating!"},
                {"F", 113f, "CPU Is Heated!"}, {"F", 118.4f, "Extreme Heated CPU!"}};
        for (Object[] band : bands) {
            // The fields are set directly and the status is worked out again, so every band is
            // checked on one activity without a thermal file.
            activity.unit = (String) band[0];
            activity.temperatureValue = (Float) band[1];
            activity.updateTemperatureStatus();
            // The message, such as "C 20.9", names the row that failed.
            assertEquals(band[0] + " " + band[1], band[2], activity.tempDescText.getText().toString());
        }
        // Red only above 39 C / 102.2 F.
        Object[][] colours = {{"C", 39f, Color.WHITE}, {"C", 39.1f, RED}, {"F", 102.2f, Color.WHITE}, {"F", 102.3f, RED}};
        for (Object[] colour : colours) {
            activity.unit = (String) colour[0];
            activity.temperatureValue = (Float) colour[1];
            activity.updateTemperatureStatus();
            assertEquals(colour[2], activity.tempText.getCurrentTextColor());
            // Both texts take the same colour.
            assertEquals(colour[2], activity.tempDescText.getCurrentTextColor());
        }
    }
}
