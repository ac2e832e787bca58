package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

/**
 * Downloads folder scan callback bound to one trash clean screen; the task reaches the screen through it.
 */
public class DownloadsListener implements CleanActivity.DownloadsCallback {
    public final CleanActivity activity;

    public DownloadsListener(CleanActivity activity) {
        this.activity = activity;
    }
}
