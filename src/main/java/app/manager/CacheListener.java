package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

/**
 * App cache scan callback bound to one trash clean screen; the task reaches the screen through it.
 */
public class CacheListener implements CleanActivity.CacheCallback {
    public final CleanActivity activity;

    public CacheListener(CleanActivity activity) {
        this.activity = activity;
    }
}
