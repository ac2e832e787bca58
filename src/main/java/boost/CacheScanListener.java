/*
 * Forwards the events of an app cache scan to a screen's handler. Each found item is posted as it
 * comes. The final list is appended to category 0 of the shared map, and the group's size is
 * updated, before the completion message is sent. The map and handler come either from a phone
 * boost screen or from the caller.
 */
package boost;

import android.os.Handler;

import com.sollevio.supercleanmastercleaner.clean.ui.PhoneBoostActivity;

import java.util.ArrayList;
import java.util.HashMap;

import callback.ScanCallback;
import model.JunkCategory;
import model.JunkItem;

/** Hands the app cache scan to a screen's handler: 4114 per item, 4115 once group 0 is filled. */
public class CacheScanListener implements ScanCallback {
    public final Handler handler;
    public final HashMap<Integer, JunkCategory> groups;

    public CacheScanListener(PhoneBoostActivity activity) {
        this(activity.handler, activity.groups);
    }

    public CacheScanListener(Handler handler, HashMap<Integer, JunkCategory> groups) {
        this.handler = handler;
        this.groups = groups;
    }

    @Override
    public void onProgress(JunkItem item) {
        // The item itself rides in the message, so the handler can show it as it arrives.
        handler.obtainMessage(4114, item).sendToTarget();
    }

    @Override
    public void onResult(ArrayList<JunkItem> items) {
        JunkCategory group = groups.get(0);
        group.items.addAll(items);
        // The group size grows by the sum of the new items, e.g. items of 10 and 20 bytes add 30
        // to the old total.
        for (JunkItem item : items) {
            group.size += item.size;
        }
        // This is sent after the list and size are updated, so the handler sees the filled group.
        handler.obtainMessage(4115).sendToTarget();
    }

    @Override
    public void onFinished() {
    }
}
