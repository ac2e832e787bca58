package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

/**
 * Large files scan callback bound to one trash clean screen; the task reaches the screen through it.
 */
public class LargeFilesListener implements CleanActivity.LargeFilesCallback {
    public final CleanActivity activity;

    public LargeFilesListener(CleanActivity activity) {
        this.activity = activity;
    }
}
