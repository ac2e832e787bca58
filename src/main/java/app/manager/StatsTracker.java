package app.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored stats: the "CoolerPrefs" file the screens write their BoostTime and CleanTime stamps to.
 */
public class StatsTracker {
    private static StatsTracker instance;

    private final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    /** The instance over the preferences of context's application. */
    public static synchronized StatsTracker getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new StatsTracker(appContext);
        }
        return instance;
    }

    private StatsTracker(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("CoolerPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** Stores the size in bytes of the app caches last found. */
    public void saveCacheSize(long size) {
        editor.putLong("CacheSize", size).apply();
    }
}
