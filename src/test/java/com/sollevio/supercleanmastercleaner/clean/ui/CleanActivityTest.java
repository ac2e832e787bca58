/*
 * Exercises the junk-clean screen with its scans queued instead of run. setUp sends every
 * AsyncTask to a list, and step() runs the oldest one on its own thread while idling the main
 * looper so its posted results reach the screen. Tests build files of exact sizes and fake apps
 * with cache sizes, then run the scans one at a time. They check what each group lists and which
 * groups are checked, and tick rows through tap(). They also check what cleaning removes, which
 * screen follows and when back is allowed.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.sollevio.supercleanmastercleaner.R;
import com.sollevio.supercleanmastercleaner.clean.model.GroupItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.manager.StatsTracker;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
    File root = Environment.getExternalStorageDirectory();
    /** AsyncTasks wait here until step() runs them, one at a time, off the main thread. */
    List<Runnable> tasks = new ArrayList<>();

    @Before
    public void setUp() {
        // Public folders such as Download resolve under the same root the test writes into.
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    File file(String dir, String name, long size) throws Exception {
        File folder = new File(root, dir);
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Adds an installed app whose cache and external cache sizes, in bytes, the cache scan reads.
     */
    void app(String packageName, long cache, long externalCache) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
    }

    void step() throws Exception {
        // Takes the oldest queued task, so the queue must not be empty.
        Thread thread = new Thread(tasks.remove(0));
        thread.start();
        while (thread.isAlive()) {
            // Idling while the task runs lets its messages reach the screen, and the idle after
            // the join catches the last ones.
            shadowOf(getMainLooper()).idle();
            thread.join(5);
        }
        shadowOf(getMainLooper()).idle();
    }

    void tap(CleanActivity activity, int group, int child) {
        // A negative child means the group row itself; the packed position is turned into the
        // row's index among all expanded rows.
        int flat = activity.listView.getFlatListPosition(child < 0
                ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child));
        activity.listView.setSelection(flat);
        // Selecting the row and a second of looper time lay it out, so it has a view.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the visible rows are children of the list, so the index is counted from the first
        // visible one.
        View row = activity.listView.getChildAt(flat - activity.listView.getFirstVisiblePosition());
        ((CheckBox) row.findViewById(child < 0 ? R.id.mcb_cat : R.id.mchecked)).performClick();
    }

    @Test
    public void scansInTurnThenCleansWhatIsChecked() throws Exception {
        File apk = file("", "old.apk", 2000);
        // This 20 MiB APK sits in a subfolder, and the expected groups list only old.apk, so it is
        // not counted.
        file("Apps", "nested.apk", 20 << 20);
        File song = file("Download", "song.mp3", 5000);
        File big = file("Movies", "big.mp4", 10 << 20);
        // This file is one byte under 10 MiB: big.mp4, at exactly 10 << 20 bytes, is listed as a
        // large file, and this one is not.
        file("Movies", "almost.mp4", (10 << 20) - 1);
        // com.over's 10000 + 2289 = 12289 bytes are listed, while com.edge's 12288 are not, so
        // cache counts only above 12288 bytes.
        app("com.over", 10000, 2289);
        app("com.edge", 12288, 0);
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();

        // The first task ends the APK scan, and the cache scan then shows as loading.
        step();
        assertEquals(View.INVISIBLE, activity.apksLoading.getVisibility());
        assertEquals(View.VISIBLE, activity.cacheLoading.getVisibility());
        // Back is ignored while scans remain.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        step();
        step();
        assertEquals(View.VISIBLE, activity.largeFilesLoading.getVisibility());
        step();

        List<String> names = new ArrayList<>();
        for (GroupItem group : activity.groups) {
            names.add(group.title + ":" + group.items.get(0).name + "/" + group.items.size() + (group.checked ? "+" : "-"));
        }
        assertEquals(Arrays.asList("Obsolete APK:old.apk/1-", "System Cache:com.over/1+",
                "Download Files:song.mp3/1-", "Large Files:big.mp4/1-"), names);
        // 2000 + 12289 + 5000 + 10485760 = 10505049 bytes, shown as 10 MB.
        assertEquals("Total found: 10 MB", activity.totalFoundText.getText().toString());
        // The 12289 bytes of cache, shown as 12 KB.
        assertEquals("12 KB", activity.totalCacheText.getText() + " " + activity.typeText.getText());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.noJunkText.getVisibility());
        assertTrue(activity.listView.isGroupExpanded(3));

        // Ticking the only APK also ticks its group, and ticking the downloads group ticks its
        // file.
        tap(activity, 0, 0);
        tap(activity, 2, -1);
        assertTrue(activity.groups.get(0).checked);
        assertTrue(activity.groups.get(2).items.get(0).checked);
        activity.cleanUpButton.performClick();
        assertFalse(apk.exists());
        assertFalse(song.exists());
        // Large files were left unticked, so big.mp4 stays.
        assertTrue(big.exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoostedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Clean", next.getStringExtra("Done"));
        assertTrue(activity.isFinishing());
        SharedPreferences stats = StatsTracker.getInstance(activity).prefs;
        // The cache size is recorded at once, and one more queued task brings it to 0 when it
        // runs.
        assertEquals(12289, stats.getLong("CacheSize", -1));
        step();
        assertEquals(0, stats.getLong("CacheSize", -1));
    }

    @Test
    public void uncheckedCacheGroupIsNotCleared() throws Exception {
        app("com.over", 20000, 0);
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        while (!tasks.isEmpty()) {
            step();
        }
        // With no files found, group 0 is the cache group, and unticking it unticks its app.
        tap(activity, 0, -1);
        assertFalse(activity.groups.get(0).items.get(0).checked);
        activity.cleanUpButton.performClick();
        // No cleaning task is queued for an unticked cache group.
        assertTrue(tasks.isEmpty());
    }

    @Test
    public void nothingFoundShowsNoJunkAndBackWaitsForTheScan() throws Exception {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        while (!tasks.isEmpty()) {
            step();
        }
        assertEquals(View.VISIBLE, activity.noJunkText.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.cleanUpButton.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backRowLeavesDuringTheScan() {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        // The back row on screen leaves even in the middle of a scan, unlike the back key.
        activity.findViewById(R.id.lr_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
