package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CoolerActivity;

import java.util.ArrayList;

import callback.ScanCallback;
import model.JunkCategory;
import model.JunkItem;

/**
 * Scan callback of the cooler screen: posts 4114 with each item found, fills group 0 with the
 * result, then posts 4115.
 */
public class ScanTask implements ScanCallback {
    public final CoolerActivity activity;

    public ScanTask(CoolerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(JunkItem item) {
        activity.handler.obtainMessage(4114, item).sendToTarget();
    }

    @Override
    public void onResult(ArrayList<JunkItem> items) {
        JunkCategory category = activity.junkGroups.get(0);
        category.items.addAll(items);
        for (JunkItem item : items) {
            category.size += item.size;
        }
    }

    @Override
    public void onFinished() {
        activity.handler.sendEmptyMessage(4115);
    }
}
