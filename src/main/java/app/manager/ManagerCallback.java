/*
 * Holds the fmAppManager screen for an AppLoader callback; AppListUpdater reaches the screen's
 * views, groups and adapter through it.
 */
package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.fmAppManager;

public class ManagerCallback implements appmanager.AppLoader.Callback {
    public final fmAppManager manager;

    public ManagerCallback(fmAppManager manager) {
        this.manager = manager;
    }
}
