/*
 * Drives JunkCleanActivity under Robolectric against files written to the emulated external
 * storage and a package added to the shadow PackageManager with set cache sizes. Helpers write the
 * files, wait on the main looper until the scan enables the clean button, and click rows or views.
 * Each test then reads sizes, list rows, toasts and the CoolerPrefs values. Together they cover
 * sizing and cleaning of checked items, the split of files by extension, when CleanSize grows, the
 * shortcut after a recent clean, row recycling and an APK row's icon.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import model.JunkItem;

import util.Texts;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CoolerPrefs", 0);

    /**
     * Writes size zero bytes at path under external storage, creating parent folders first so
     * nested paths such as a/b/one.apk work.
     */
    private File file(String path, int size) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round, so a
     * background scan gets about ten seconds; the last assert fails the test if done never turns
     * true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The scan counts as finished once the clean button is enabled.
     */
    private JunkCleanActivity scanned() throws InterruptedException {
        JunkCleanActivity a = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        await(() -> a.doCleanButton.isEnabled());
        return a;
    }

    private String size(long bytes) {
        return Texts.formatSize(RuntimeEnvironment.getApplication(), bytes);
    }

    private void tap(JunkCleanActivity a, int group, int child) {
        ExpandableListView list = a.findViewById(R.id.junk_list);
        // A negative child means the group row itself; the packed position is mapped to its
        // current flat index, which shifts as groups expand or collapse.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child);
        list.performItemClick(null, list.getFlatListPosition(packed), 0);
    }

    /** A finger's tap: down and up, then the click that it posts; a disabled view takes no click. */
    static void touch(View view) {
        // Down and up share one time and the point (1,1) inside the view, so it sees a tap; idling
        // the looper runs the click the tap posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(JunkCleanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scansListsAndCleansCheckedJunk() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // dataDir is the parent of data/game/cache, so the scan finds c.bin in the app's cache
        // folder.
        info.applicationInfo.dataDir = file("data/game/cache/c.bin", 10).getParentFile().getParent();
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = 4000;
        stats.externalCacheSize = 1000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        File apk = file("Download/old.apk", 300);
        File log = file("logs/app.log", 200);
        prefs.edit().putString("CleanSize", "1000").commit();

        JunkCleanActivity a = scanned();
        // 5000 is the app's cacheSize 4000 plus externalCacheSize 1000; res_cache's 500 is the
        // 300-byte APK plus the 200-byte log.
        assertEquals(size(5000), text(a, R.id.sys_cache));
        assertEquals(size(500), text(a, R.id.res_cache));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cache).getVisibility());
        long total = a.getSelectedTotal();
        // The starting selection is those 5500 bytes plus whatever category 0 holds.
        assertEquals(5500 + a.categories.get(0).size, total);
        assertEquals("Selected: " + size(total), text(a, R.id.progress_msg));

        // the app row, then its internal and external cache folders, each a row of the list
        JunkItem sub = a.categories.get(1).items.get(1);
        assertEquals(3, a.categories.get(1).items.size());
        ExpandableListView list = a.findViewById(R.id.junk_list);
        // At the start only group 1's three rows are open, so the list holds every group row plus
        // those three.
        assertEquals(a.categories.size() + 3, list.getCount());
        assertEquals(new File(info.applicationInfo.dataDir, "cache").getPath(), sub.name);
        // Tapping the app row hides its folder rows and a second tap shows them again; tapping a
        // folder row toasts its path.
        tap(a, 1, 0);
        assertFalse(sub.visible);
        tap(a, 1, 0);
        assertTrue(sub.visible);
        tap(a, 1, 1);
        assertEquals(sub.name, ShadowToast.getTextOfLatestToast());
        // Group 2 is tapped open first so that its first child, the APK, exists to be tapped for
        // its path.
        tap(a, 2, -1);
        tap(a, 2, 0);
        assertEquals(apk.getPath(), ShadowToast.getTextOfLatestToast());

        // Builds a row for that child and unchecks it, which drops the APK's 300 bytes from the
        // selection text at once.
        View row = a.junkAdapter.getChildView(2, 0, false, null, a.findViewById(R.id.junk_list));
        ((CheckBox) row.findViewById(R.id.mchecked)).setChecked(false);
        assertEquals("Selected: " + size(total - 300), text(a, R.id.progress_msg));

        // Two taps still yield only one started activity, as the null check that follows shows.
        touch(a.doCleanButton);
        touch(a.doCleanButton);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BoostedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Clean", next.getStringExtra("Done"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(System.currentTimeMillis() - prefs.getLong("CleanTime", 0) < 60000);
        // CleanSize grows by half the cleaned selection: with the 1000 base and, say, a total of
        // 6000, it becomes 1000 + 5700 / 2 = 3850.
        String cleaned = String.valueOf(1000 + (total - 300) / 2);
        await(() -> cleaned.equals(prefs.getString("CleanSize", "")));
        // The unchecked APK survives while the log and the app's cached file are deleted.
        assertFalse(log.exists());
        assertFalse(new File(sub.name, "c.bin").exists());
        assertTrue(apk.exists());
    }

    @Test
    public void filesAreSortedByExtension() throws Exception {
        file("a/b/one.apk", 100);
        file("two.log", 20);
        file("x/three.tmp", 3);
        file("four.temp", 4);
        file("five.txt", 5);
        file("six.APK", 6);
        JunkCleanActivity a = scanned();
        // Only lower-case .apk counts: one.apk gives 100 and six.APK is left out; .tmp and .temp
        // share category 3 (3 + 4 = 7, two items); .log alone fills category 4; five.txt lands in
        // none of them.
        assertEquals(100, a.categories.get(2).size);
        assertEquals("one.apk", a.categories.get(2).items.get(0).title);
        assertEquals(7, a.categories.get(3).size);
        assertEquals(2, a.categories.get(3).items.size());
        assertEquals(20, a.categories.get(4).size);
        assertEquals(1, a.categories.get(4).items.size());
    }

    @Test
    public void cleanSizeGrowsOnlyOnceAllFiveKindsReport() throws Exception {
        prefs.edit().putString("CleanSize", "1000").commit();
        JunkCleanActivity a = scanned();
        // With the selection set to 600, half of it, 300, is added to the 1000 base to give 1300;
        // CleanSize must stay 1000 until the last of the five message codes is handled.
        a.selectedSize = 600;
        for (int what = 4352; what <= 4356; what++) {
            assertEquals("1000", prefs.getString("CleanSize", ""));
            a.handler.obtainMessage(what).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1300", prefs.getString("CleanSize", ""));
    }

    @Test
    public void cleanWithinThreeMinutesGoesStraightToCooled() {
        // A CleanTime one minute old makes the activity start CooledActivity with Done = Cleaned
        // and finish.
        prefs.edit().putLong("CleanTime", System.currentTimeMillis() - 60000).commit();
        JunkCleanActivity a = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CooledActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Cleaned", next.getStringExtra("Done"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void recycledGroupRowLeavesTheOtherGroupsChoice() throws Exception {
        JunkCleanActivity a = scanned();
        ExpandableListView list = a.findViewById(R.id.junk_list);
        // Binds a row to group 0, then reuses that view for group 2 after unchecking category 2;
        // group 0 and all its items must stay checked, so rebinding may change only the group the
        // row now shows.
        View row = a.junkAdapter.getGroupView(0, false, null, list);
        a.categories.get(2).checked = false;
        a.junkAdapter.getGroupView(2, false, row, list);
        assertTrue(a.categories.get(0).checked);
        assertTrue(a.categories.get(0).items.stream().allMatch(item -> item.checked));
    }

    @Test
    public void apkRowShowsTheArchivesAdaptiveIcon() throws Exception {
        // The build's resource package is an archive whose manifest names no icon: it loads the
        // default icon, an adaptive one.
        Files.copy(new File("target/resources.ap_").toPath(), file("Download/game.apk", 0).toPath(), REPLACE_EXISTING);
        JunkCleanActivity a = scanned();
        View row = a.junkAdapter.getChildView(2, 0, false, null, a.findViewById(R.id.junk_list));
        assertTrue(((ImageView) row.findViewById(R.id.icon_id)).getDrawable() instanceof AdaptiveIconDrawable);
    }
}
