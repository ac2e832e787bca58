/*
 * Robolectric test of fmAppManager's app list. It installs two fake packages in the shadow package
 * manager and diverts AsyncTask background work into a list, so the screen can be checked while it
 * is still loading. It then runs that work, drains the main looper, and checks the single user-app
 * group, its rows, and that a row tap starts nothing.
 */
package com.sollevio.supercleanmastercleaner.clean.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollevio.supercleanmastercleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class fmAppManagerTest {

    /**
     * The label goes in nonLocalizedLabel, so loading the label gives this text without a resource
     * lookup.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void loadsInstalledAppsOffMainThreadIntoExpandedUserGroup() {
        install("com.example.alpha", "Alpha", 0);
        // Flagged as a system app, yet the test expects it among the rows of the one group.
        install("com.example.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        List<Runnable> background = new ArrayList<>();
        // Background runnables are only collected, so the load does not run until the test calls
        // it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        fmAppManager screen = Robolectric.buildActivity(fmAppManager.class).setup().get();
        assertEquals(View.VISIBLE, screen.loadingView.getVisibility());
        assertEquals(0, screen.adapter.getGroupCount());
        assertEquals(1, background.size());

        // Runs the background part on the test thread; idling then delivers the results posted to
        // the main looper.
        background.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals(1, screen.groups.size());
        assertEquals(screen.getString(R.string.user_app), screen.groups.get(0).title);
        assertTrue(screen.listView.isGroupExpanded(0));
        int rows = screen.adapter.getChildrenCount(0);
        // Every installed app but the test's own package: with only the app, Alpha and Sys
        // installed, 3 − 1 = 2 rows.
        assertEquals(screen.getPackageManager().getInstalledApplications(0).size() - 1, rows);
        assertEquals(rows, screen.groups.get(0).count);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            View row = screen.adapter.getChildView(0, i, false, null, screen.listView);
            assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
            labels.add(((TextView) row.findViewById(R.id.app_label)).getText().toString());
            assertTrue(!screen.adapter.getChild(0, i).packageName.equals(screen.getPackageName()));
        }
        assertTrue(labels.contains("Alpha") && labels.contains("Sys"));

        // A row's tap goes nowhere: the adapter's Listener hands the screen nothing.
        screen.listView.performItemClick(null, 1, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
