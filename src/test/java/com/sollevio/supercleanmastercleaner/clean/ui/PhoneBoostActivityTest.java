/*
 * Tests PhoneBoostActivity under Robolectric with two apps given cache sizes in the shadow
 * PackageManager. The captured AsyncTask scan runs on a real thread while idleUntil advances the
 * main looper, so a watcher records the progress texts posted during the scan. The first test
 * follows the scan into the list and toggles checks against the totals. It then boosts and checks
 * the killed package, BoostTime and the BoostedActivity start. The second test covers the jump to
 * CooledActivity after a recent boost.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each app's cacheSize is the amount the boost screen lists and totals for it.
     */
    void installApp(String pkg, String label, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    /**
     * Up to 1000 rounds of 20 ms looper time and 10 ms real sleep let a background thread and
     * posted work advance together; fails if done never holds.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void scansListsAndBoostsTheCheckedApps() throws Exception {
        installApp("com.example.alpha", "Alpha", 3_000_000);
        installApp("com.example.beta", "Beta", 2_000_000);
        List<Runnable> scan = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scan::add);
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        TextView progress = activity.findViewById(R.id.progress_msg);
        progress.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        // Running the scan off the main thread lets its posted progress texts reach the watcher
        // between looper idles.
        new Thread(scan.get(0)).start();
        idleUntil(() -> progress.getText().toString().startsWith("Selected: "));

        assertTrue(shown.contains("Scanning: com.example.alpha"));
        assertTrue(shown.contains("Scanning: com.example.beta"));
        // 3,000,000 + 2,000,000 bytes give the 5,000,000 total, formatted the way the screen shows
        // it.
        String total = Formatter.formatFileSize(activity, 5_000_000);
        assertEquals("Selected: " + total, progress.getText().toString());
        assertEquals(total, text(activity.getWindow().getDecorView(), R.id.total_size));
        ExpandableListView list = activity.findViewById(R.id.junk_list);
        // Three rows: the Process Clean group row, then one row per app in no fixed order, which
        // is why the labels are collected rather than matched by position.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("Process Clean", text(list.getChildAt(0), R.id.package_name));
        assertEquals(total, text(list.getChildAt(0), R.id.package_size));
        List<String> labels = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            labels.add(text(list.getChildAt(i), R.id.junk_type));
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.icon_id)).getDrawable());
        }
        assertTrue(labels.contains("Alpha") && labels.contains("Beta"));
        // Row 2's size is kept to show later that the row left checked holds the other size.
        String lastSize = text(list.getChildAt(2), R.id.junk_size);

        // The group box unchecks every row, then checks them again.
        list.getChildAt(0).findViewById(R.id.mcb_cat).performClick();
        assertEquals("Selected: " + Formatter.formatFileSize(activity, 0), progress.getText().toString());
        // Each click lays the list out again, so the test waits for its three rows before the next
        // click.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.mcb_cat).performClick();
        assertEquals("Selected: " + total, progress.getText().toString());
        // Unchecking the last row leaves the first one selected and boosted.
        idleUntil(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.mchecked).performClick();
        // Whichever app sits in row 1 stays checked and so is the one killed.
        String first = labels.get(0).equals("Alpha") ? "com.example.alpha" : "com.example.beta";
        assertEquals("Selected: " + text(list.getChildAt(1), R.id.junk_size), progress.getText().toString());
        assertTrue(!lastSize.equals(text(list.getChildAt(1), R.id.junk_size)));

        activity.findViewById(R.id.do_junk_clean).performClick();
        // The boost ends in finish; by then the cachee view is gone, the kept app has been killed,
        // BoostTime is set and BoostedActivity has received Done = Boost.
        idleUntil(activity::isFinishing);
        assertEquals(View.GONE, activity.findViewById(R.id.cachee).getVisibility());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(first, shadowOf(am).getBackgroundPackage());
        assertTrue(app.getSharedPreferences("CoolerPrefs", 0).getLong("BoostTime", 0) > 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Boost", next.getStringExtra("Done"));
    }

    @Test
    public void withinThreeMinutesGoesStraightToCooledScreen() {
        // A BoostTime 170 s old makes the activity start CooledActivity with Done = Boosted and
        // finish.
        app.getSharedPreferences("CoolerPrefs", 0).edit()
                .putLong("BoostTime", System.currentTimeMillis() - 170_000).commit();
        PhoneBoostActivity activity = Robolectric.buildActivity(PhoneBoostActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CooledActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Boosted", next.getStringExtra("Done"));
    }
}
