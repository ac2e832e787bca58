package app.manager;

import android.app.ActivityManager;
import android.content.Context;

import com.sollevio.supercleanmastercleaner.clean.ui.CoolerActivity;

import model.JunkCategory;
import model.JunkItem;

/**
 * Cleanup of the cooler screen: stops the background processes of every checked item, then
 * posts 4352.
 */
public class CleanTask implements Runnable {
    public final CoolerActivity activity;

    public CleanTask(CoolerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (JunkCategory category : activity.junkGroups.values()) {
            for (JunkItem item : category.items) {
                if (item.checked) {
                    manager.killBackgroundProcesses(item.packageName);
                }
            }
        }
        activity.handler.sendEmptyMessage(4352);
    }
}
