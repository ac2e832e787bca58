package boost;

import android.app.ActivityManager;
import android.content.Context;

import com.sollevio.supercleanmastercleaner.clean.ui.PhoneBoostActivity;

import model.JunkItem;

/** Kills the background processes of the checked apps of group 0, then posts 4352 to the screen. */
public class BoostRunnable implements Runnable {
    public PhoneBoostActivity activity;

    public BoostRunnable(PhoneBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (JunkItem item : activity.groups.get(0).items) {
            if (item.checked) {
                am.killBackgroundProcesses(item.packageName);
            }
        }
        activity.handler.obtainMessage(4352).sendToTarget();
    }
}
