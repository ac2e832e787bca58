package app.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.sollevio.supercleanmastercleaner.clean.ui.JunkCleanActivity;

import java.io.File;

import model.JunkItem;

/**
 * Cleans what is checked on the junk screen, one kind after another: stops the checked processes
 * (category 0, then message 4352) and deletes the checked files and folders of the system cache
 * (1, 4356), apk (2, 4353), tmp (3, 4354) and log (4, 4355) categories.
 */
public class CacheCleanRunnable implements Runnable {
    public JunkCleanActivity activity;

    public CacheCleanRunnable(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (JunkItem item : activity.categories.get(0).items) {
            if (item.checked && item.packageName != null) {
                am.killBackgroundProcesses(item.packageName);
            }
        }
        activity.handler.obtainMessage(4352).sendToTarget();
        int[] messages = {4356, 4353, 4354, 4355};
        for (int cate = 1; cate <= 4; cate++) {
            for (JunkItem item : activity.categories.get(cate).items) {
                if (item.checked && item.name != null) {
                    delete(new File(item.name));
                }
            }
            activity.handler.obtainMessage(messages[cate - 1]).sendToTarget();
        }
    }

    /** Deletes a file, or every file under a folder (the folders stay). */
    public static void delete(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            file.delete();
            return;
        }
        for (File child : files) {
            delete(child);
        }
    }
}
