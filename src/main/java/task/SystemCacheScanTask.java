package task;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.sollevio.supercleanmastercleaner.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import callback.ScanCallback;

import model.JunkItem;

/**
 * Lists every installed app that holds cache, as a parent row (title = app label) whose sub items
 * are its internal and external cache folders (name = folder path). Reports as AppCacheScanTask.
 */
public class SystemCacheScanTask extends AppCacheScanTask {
    public SystemCacheScanTask(ScanCallback callback) {
        super(callback);
    }

    @Override
    public ArrayList<JunkItem> doInBackground(Void... voids) {
        final PackageManager pm = MediaSessionCompat.u.getPackageManager();
        final ArrayList<JunkItem> items = new ArrayList<>();
        java.util.List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        final CountDownLatch latch = new CountDownLatch(applications.size());
        try {
            Method sizeMethod = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            for (final ApplicationInfo info : applications) {
                sizeMethod.invoke(pm, info.packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                        if (succeeded && stats.cacheSize + stats.externalCacheSize > 0) {
                            JunkItem item = new JunkItem();
                            item.packageName = info.packageName;
                            item.title = pm.getApplicationLabel(info).toString();
                            item.icon = pm.getApplicationIcon(info);
                            item.size = stats.cacheSize + stats.externalCacheSize;
                            item.subItems = new ArrayList<>();
                            addFolder(item, R.string.internal_cache, new File(info.dataDir, "cache"), stats.cacheSize);
                            addFolder(item, R.string.external_cache, new File(Environment.getExternalStorageDirectory(), "Android/data/" + info.packageName + "/cache"), stats.externalCacheSize);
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
            Log.e("SystemCacheScanTask", "doInBackground: ", e);
        }
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public void addFolder(JunkItem parent, int titleId, File folder, long size) {
        if (size > 0) {
            JunkItem sub = new JunkItem();
            sub.packageName = parent.packageName;
            sub.title = MediaSessionCompat.B0(titleId);
            sub.name = folder.getPath();
            sub.size = size;
            sub.isChild = true;
            parent.subItems.add(sub);
        }
    }
}
