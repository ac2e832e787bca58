package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CoolerActivity;

import boost.BoostRunnable;

/** Cleanup of the cooler screen: the phone boost screen's, over the cooler's group 0 and handler. */
public class CleanTask extends BoostRunnable {
    public CleanTask(CoolerActivity activity) {
        super(activity, activity.handler, activity.junkGroups);
    }
}
