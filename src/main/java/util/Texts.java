package util;

import android.content.Context;
import android.text.format.Formatter;

/** The app's size-text and string helpers. */
public class Texts {
    /** Application context, set by the scanning screens; getString reads its strings. */
    public static Context context;

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String getString(int stringId) {
        return context.getString(stringId);
    }
}
