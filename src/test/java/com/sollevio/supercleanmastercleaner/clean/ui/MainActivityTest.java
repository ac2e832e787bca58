/*
 * Exercises the dashboard MainActivity under Robolectric with a faked memory state: it checks the
 * lifetime-cleaned and storage texts, waits for the timer-driven arcs to reach their targets,
 * checks that each button starts its screen, and checks that the storage text still appears when
 * shared storage is unavailable.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.sollevio.supercleanmastercleaner.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The phone's memory: 4 GiB, a quarter of it free. */
    @Before
    public void memory() {
        // 4096 MiB total with 1024 MiB free makes 3072 / 4096 = 75 % used, the value ramArc must
        // reach.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4096L << 20;
        info.availMem = 1024L << 20;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
    }

    @Test
    public void dashboardShowsStorageLifetimeAndRisingArcs() throws Exception {
        // 2048 bytes show as 2.05 kB, a decimal kilo: 2048 / 1000 rounded to two places.
        RuntimeEnvironment.getApplication().getSharedPreferences("CoolerPrefs", Context.MODE_PRIVATE)
                .edit().putString("CleanSize", "2048").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Total Cleaned Lifetime: 2.05 kB",
                ((TextView) activity.findViewById(R.id.total_clean)).getText().toString());
        // Only the form of the storage text is checked, since sizes depend on the test machine;
        // either decimal mark passes.
        assertTrue(((TextView) activity.findViewById(R.id.storage_info)).getText().toString()
                .matches("\\d+[.,]\\dGB/\\d+[.,]\\d GB"));
        // The timer ticks on its own thread and posts each step to the main looper.
        for (int i = 0; i < 400 && !activity.animationDone; i++) {
            // Up to 400 rounds of real sleep plus 10 ms of looper time, about four seconds, for
            // both arcs to finish.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(activity.animationDone);
        assertEquals(activity.storagePercent, activity.storageArc.getProgress());
        assertEquals(75, activity.ramArc.getProgress());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The arrays pair by index: ram shares PhoneBoostActivity with phoneboost, cache opens
        // JunkCleanActivity, bettery shares OptimizeActivity with btnOptimize, and cooler shares
        // CoolerActivity with phonecooler.
        int[] ids = {R.id.phoneboost, R.id.appmanger, R.id.phonecooler, R.id.trashclean, R.id.btnOptimize,
                R.id.ram, R.id.cache, R.id.bettery, R.id.cooler};
        Class<?>[] screens = {PhoneBoostActivity.class, fmAppManager.class, CoolerActivity.class,
                CleanActivity.class, OptimizeActivity.class, PhoneBoostActivity.class, JunkCleanActivity.class,
                OptimizeActivity.class, CoolerActivity.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Clearing the record ties each check to the intent its own click started.
            shadowOf(activity).clearNextStartedActivities();
        }
    }

    @Test
    public void dashboardOpensWithoutSharedStorage() {
        // With external storage in an unknown state, the storage text must still have its usual
        // form.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((TextView) activity.findViewById(R.id.storage_info)).getText().toString()
                .matches("\\d+[.,]\\dGB/\\d+[.,]\\d GB"));
    }
}
