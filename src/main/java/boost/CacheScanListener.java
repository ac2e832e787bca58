package boost;

import com.sollevio.supercleanmastercleaner.clean.ui.PhoneBoostActivity;

import java.util.ArrayList;

import callback.ScanCallback;
import model.JunkCategory;
import model.JunkItem;

/** Hands the app cache scan to PhoneBoostActivity's handler: 4114 per item, 4115 once group 0 is filled. */
public class CacheScanListener implements ScanCallback {
    public PhoneBoostActivity activity;

    public CacheScanListener(PhoneBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(JunkItem item) {
        activity.handler.obtainMessage(4114, item).sendToTarget();
    }

    @Override
    public void onResult(ArrayList<JunkItem> items) {
        JunkCategory group = activity.groups.get(0);
        group.items.addAll(items);
        for (JunkItem item : items) {
            group.size += item.size;
        }
        activity.handler.obtainMessage(4115).sendToTarget();
    }

    @Override
    public void onFinished() {
    }
}
