package task;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageStats;
import android.os.Environment;

import com.sollevio.supercleanmastercleaner.R;

import java.io.File;
import java.util.ArrayList;

import callback.ScanCallback;

import model.JunkItem;

import util.Texts;

/**
 * Lists every installed app that holds cache, as a parent row (title = app label) whose sub items
 * are its internal and external cache folders (name = folder path). Reports as AppCacheScanTask.
 */
public class SystemCacheScanTask extends AppCacheScanTask {
    public SystemCacheScanTask(ScanCallback callback) {
        super(callback);
    }

    @Override
    public void addDetails(JunkItem item, ApplicationInfo info, PackageStats stats) {
        item.subItems = new ArrayList<>();
        addFolder(item, R.string.internal_cache, new File(info.dataDir, "cache"), stats.cacheSize);
        addFolder(item, R.string.external_cache, new File(Environment.getExternalStorageDirectory(), "Android/data/" + info.packageName + "/cache"), stats.externalCacheSize);
    }

    public void addFolder(JunkItem parent, int titleId, File folder, long size) {
        if (size > 0) {
            JunkItem sub = new JunkItem();
            sub.packageName = parent.packageName;
            sub.title = Texts.getString(titleId);
            sub.name = folder.getPath();
            sub.size = size;
            sub.isChild = true;
            parent.subItems.add(sub);
        }
    }
}
