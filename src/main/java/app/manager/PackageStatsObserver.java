package app.manager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import entity.CleanItem;

/**
 * Receives one app's sizes from the package manager, hands them to the cache task and counts the
 * latch down, whether or not the sizes came.
 */
public class PackageStatsObserver extends IPackageStatsObserver.Stub {
    public final CleanActivity.CacheSizeTask task;
    public final List<CleanItem> items;
    public final CountDownLatch latch;

    public PackageStatsObserver(CleanActivity.CacheSizeTask task, List<CleanItem> items, CountDownLatch latch) {
        this.task = task;
        this.items = items;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        if (succeeded) {
            synchronized (items) {
                task.addPackageCache(items, stats);
            }
        }
        latch.countDown();
    }
}
