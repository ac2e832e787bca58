/*
 * Holds the fmAppManager screen as an AppListAdapter listener, so adapter callbacks can reach it.
 */
package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.fmAppManager;

public class ManagerHolder implements appmanager.AppListAdapter.Listener {
    public final fmAppManager manager;

    public ManagerHolder(fmAppManager manager) {
        this.manager = manager;
    }
}
