package task;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import callback.ScanCallback;
import model.JunkItem;

import util.Texts;

/**
 * Scans the cache of every installed app (internal plus external cache, through the package
 * manager's getPackageSizeInfo, as CleanActivity does). Each app with a cache is reported to
 * onProgress as it is found; the whole list goes to onResult, then onFinished. Callbacks run on
 * the main thread. The package manager comes from Texts.context, which the screens set
 * before starting the scan.
 */
public class AppCacheScanTask extends AsyncTask<Void, JunkItem, ArrayList<JunkItem>> {
    public ScanCallback callback;

    public AppCacheScanTask(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public ArrayList<JunkItem> doInBackground(Void... voids) {
        final PackageManager pm = Texts.context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        final ArrayList<JunkItem> items = new ArrayList<>();
        final CountDownLatch latch = new CountDownLatch(apps.size());
        try {
            for (final ApplicationInfo info : apps) {
                pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                        .invoke(pm, info.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        if (succeeded && stats.cacheSize + stats.externalCacheSize > 0) {
                            JunkItem item = new JunkItem();
                            item.packageName = info.packageName;
                            item.title = pm.getApplicationLabel(info).toString();
                            item.icon = pm.getApplicationIcon(info);
                            item.size = stats.cacheSize + stats.externalCacheSize;
                            addDetails(item, info, stats);
                            synchronized (items) {
                                items.add(item);
                            }
                            publishProgress(item);
                        }
                        latch.countDown();
                    }
                });
            }
            latch.await();
        } catch (Exception e) {
            Log.e("AppCacheScanTask", "doInBackground: ", e);
        }
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    /** Adds more to an app's row before it is reported; a plain app row needs nothing more. */
    public void addDetails(JunkItem item, ApplicationInfo info, PackageStats stats) {
    }

    @Override
    public void onProgressUpdate(JunkItem... values) {
        callback.onProgress(values[0]);
    }

    @Override
    public void onPostExecute(ArrayList<JunkItem> items) {
        callback.onResult(items);
        callback.onFinished();
    }
}
