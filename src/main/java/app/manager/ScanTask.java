package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CoolerActivity;

import boost.CacheScanListener;

/** Scan callback of the cooler screen: reports to its handler and group 0 as the phone boost screen's does. */
public class ScanTask extends CacheScanListener {
    public ScanTask(CoolerActivity activity) {
        super(activity.handler, activity.junkGroups);
    }
}
