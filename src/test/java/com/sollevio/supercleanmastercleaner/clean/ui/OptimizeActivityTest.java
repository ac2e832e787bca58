/*
 * Tests OptimizeActivity, which scans running apps and kills the launchable ones, under
 * Robolectric. The process library is shadowed to return a static list that run fills from
 * parcels, and install adds packages to the shadow PackageManager. AsyncTask work is captured in
 * background, so scan can run the queued task and then idle the main looper. Results are read from
 * the views, from the shadow ActivityManager's last killed package and from lastOptimize in
 * CoolerPrefs. setUp leaves one running, launchable Mail app for every test.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.text.Editable;
import android.text.TextWatcher;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = OptimizeActivityTest.ShadowAndroidProcesses.class, instrumentedPackages = "com.jaredrummler.android.processes")
public class OptimizeActivityTest {

    /** Gives the library the running apps; a test machine's /proc holds none (no /data/data). */
    @Implements(AndroidProcesses.class)
    public static class ShadowAndroidProcesses {
        /**
         * Static and shared across tests, so setUp clears it before adding Mail.
         */
        static final List<AndroidAppProcess> processes = new ArrayList<>();

        @Implementation
        protected static List<AndroidAppProcess> getRunningAppProcesses() {
            return processes;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final PackageManager pm = context.getPackageManager();
    private final SharedPreferences prefs = context.getSharedPreferences("CoolerPrefs", 0);
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void setUp() {
        // Queued tasks run only when a test calls scan, so the screen can be checked before and
        // after.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ShadowAndroidProcesses.processes.clear();
        install("com.example.mail", "Mail", true);
        run("com.example.mail");
    }

    private void install(String pkg, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        if (launchable) {
            addLauncher(pkg);
        }
    }

    /** Gives an installed app a MAIN/LAUNCHER activity, which the optimize scan asks for. */
    public static void addLauncher(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    public static void run(String processName) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(processName);
        // The parcel holds the name followed by the values the library's CREATOR reads; the int
        // after the name grows with the list, so no two added processes share it.
        parcel.writeInt(ShadowAndroidProcesses.processes.size() + 1000);
        parcel.writeByte((byte) 0);
        parcel.writeInt(10000);
        parcel.setDataPosition(0);
        ShadowAndroidProcesses.processes.add(AndroidAppProcess.CREATOR.createFromParcel(parcel));
    }

    private void scan() {
        // Runs the oldest captured task on the test thread, then idles the main looper so its
        // results reach the views; with nothing queued, remove(0) throws.
        background.remove(0).run();
        shadowOf(getMainLooper()).idle();
    }

    private String killed() {
        // The last package passed to killBackgroundProcesses, or null when nothing was killed.
        return shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    private void assertFinished(OptimizeActivity activity) {
        // One second of looper time lets delayed steps of the finish screen run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VISIBLE, activity.finishText.getVisibility());
        assertTrue(activity.finishCheckBox.isChecked());
        assertEquals(GONE, activity.processLayout.getVisibility());
        assertEquals(GONE, activity.optimizeLayout.getVisibility());
    }

    @Test
    public void scanListsLaunchableAppsAndOptimizeKillsThem() {
        // 181 s is just past three minutes, so the scan runs; the 170 s test below takes the short
        // path.
        prefs.edit().putLong("lastOptimize", System.currentTimeMillis() - 181000).commit();
        // Besides Mail, the running processes are one with no installed package, an installed app
        // without a launcher activity, and this app itself.
        run("com.example.gone:remote");
        install("com.example.sync", "Sync", false);
        run("com.example.sync");
        run(context.getPackageName());
        OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        assertEquals(VISIBLE, activity.radarView.getVisibility());
        assertEquals(GONE, activity.optimizeLayout.getVisibility());
        List<String> shown = new ArrayList<>();
        activity.scanningText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });

        scan();
        // Each installed process is named while scanning, in run order, and the one with no
        // package is skipped.
        assertEquals(Arrays.asList("Mail", "Sync", context.getApplicationInfo().loadLabel(pm).toString()), shown);
        assertEquals(GONE, activity.radarView.getVisibility());
        assertEquals(VISIBLE, activity.optimizeLayout.getVisibility());
        // Only Mail reaches the grid: Sync has no launcher activity and this app is left out.
        assertEquals(1, activity.processGrid.getCount());
        assertEquals("com.example.mail", ((ApplicationInfo) activity.processGrid.getItemAtPosition(0)).packageName);

        activity.optimizeButton.performClick();
        // Optimizing kills Mail, hides its grid cell and stamps lastOptimize with the current
        // time.
        assertEquals("com.example.mail", killed());
        assertEquals(GONE, activity.processGrid.getChildAt(0).getVisibility());
        assertTrue(System.currentTimeMillis() - prefs.getLong("lastOptimize", 0) < 10000);
        assertFinished(activity);
        activity.finishCheckBox.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boostImageKillsMoreAppsThanTheGridShowsAndHidesTheAdLayout() {
        // With Mail, 25 launchable apps run, more than the grid draws at once.
        for (int i = 0; i < 24; i++) {
            install("com.example.app" + i, "App " + i, true);
            run("com.example.app" + i);
        }
        OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        scan();
        assertTrue(activity.processGrid.getChildCount() < activity.processGrid.getCount());
        activity.boostImage.performClick();
        // app23, the last app started, is the last one killed, although the grid draws fewer cells
        // than it holds.
        assertEquals("com.example.app23", killed());
        assertFinished(activity);
        assertEquals(GONE, activity.hiddenLayout.getVisibility());
    }

    @Test
    public void withinThreeMinutesFinishShowsWithoutScan() {
        // With 170 s since the last optimize, no task is queued, the finish view shows at once,
        // the grid stays empty and nothing is killed.
        prefs.edit().putLong("lastOptimize", System.currentTimeMillis() - 170000).commit();
        OptimizeActivity activity = Robolectric.buildActivity(OptimizeActivity.class).setup().get();
        assertTrue(background.isEmpty());
        assertFinished(activity);
        assertEquals(0, activity.processGrid.getCount());
        assertEquals(null, killed());
    }
}
