package appmanager;

import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.List;

import app.manager.AppListUpdater;
import app.manager.ManagerCallback;

/**
 * Reads the installed apps off the main thread, then hands them to AppListUpdater on the main thread.
 */
public class AppLoader extends AsyncTask<Void, Void, List<ApplicationInfo>> {

    /** Implemented by app.manager.ManagerCallback, which ties a load to its screen. */
    public interface Callback {
    }

    public final ManagerCallback callback;

    public AppLoader(ManagerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<ApplicationInfo> doInBackground(Void... voids) {
        return callback.manager.getPackageManager().getInstalledApplications(0);
    }

    @Override
    protected void onPostExecute(List<ApplicationInfo> apps) {
        new AppListUpdater(callback, apps).run();
    }
}
