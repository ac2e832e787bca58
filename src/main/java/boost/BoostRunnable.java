/*
 * Stops the background processes of every checked item in category 0 of a shared category map,
 * then tells the screen it is done through its handler. The map and handler come either from a
 * phone boost screen or from any caller passing its own, so the same cleanup serves more than one
 * screen.
 */
package boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.sollevio.supercleanmastercleaner.clean.ui.PhoneBoostActivity;

import java.util.HashMap;

import model.JunkCategory;
import model.JunkItem;

/** Kills the background processes of the checked apps of group 0, then posts 4352 to the screen. */
public class BoostRunnable implements Runnable {
    public final Context context;
    public final Handler handler;
    public final HashMap<Integer, JunkCategory> groups;

    public BoostRunnable(PhoneBoostActivity activity) {
        this(activity, activity.handler, activity.groups);
    }

    public BoostRunnable(Context context, Handler handler, HashMap<Integer, JunkCategory> groups) {
        this.context = context;
        this.handler = handler;
        this.groups = groups;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Category 0 must already be in the map, or this lookup gives null and the loop fails.
        for (JunkItem item : groups.get(0).items) {
            if (item.checked) {
                am.killBackgroundProcesses(item.packageName);
            }
        }
        // The message is sent only after every kill call has returned, so the screen sees it once
        // the whole loop has run.
        handler.obtainMessage(4352).sendToTarget();
    }
}
