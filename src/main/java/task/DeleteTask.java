package task;

import android.content.pm.IPackageDataObserver;
import android.os.AsyncTask;
import android.util.Log;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

import app.manager.DeleteCallback;

/**
 * Clears the caches of all apps: asks the package manager (CLEAR_APP_CACHE) to free as much
 * storage as it can, which trims every app's cache. The callback hears of it only when the call
 * was made.
 */
public class DeleteTask extends AsyncTask<Void, Void, Boolean> {
    public final CleanActivity activity;
    public final DeleteCallback callback;

    public DeleteTask(CleanActivity activity, DeleteCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            activity.getPackageManager().getClass()
                    .getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                    .invoke(activity.getPackageManager(), Long.MAX_VALUE, null);
            return true;
        } catch (Exception e) {
            Log.e("DeleteTask", "doInBackground: ", e);
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean cleared) {
        if (cleared) {
            callback.onCacheCleared();
        }
    }
}
