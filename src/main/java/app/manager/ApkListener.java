package app.manager;

import com.sollevio.supercleanmastercleaner.clean.ui.CleanActivity;

/**
 * APK scan callback bound to one trash clean screen; the task reaches the screen through it.
 */
public class ApkListener implements CleanActivity.ApkCallback {
    public final CleanActivity activity;

    public ApkListener(CleanActivity activity) {
        this.activity = activity;
    }
}
