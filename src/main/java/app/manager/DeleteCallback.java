package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

/**
 * Told by DeleteTask when the app caches were cleared: the saved cache size is then zero.
 */
public class DeleteCallback {
    public final CleanActivity activity;

    public DeleteCallback(CleanActivity activity) {
        this.activity = activity;
    }

    public void onCacheCleared() {
        StatsTracker.getInstance(activity).saveCacheSize(0);
    }
}
