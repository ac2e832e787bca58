package android.support.v4.media.session;

import android.content.Context;
import android.text.format.Formatter;

/** The app's size-text and string helpers, kept under this name by the screens that call them. */
public class MediaSessionCompat {
    /** Application context, set by the scanning screens; B0 reads its strings. */
    public static Context u;

    public static String i0(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String B0(int stringId) {
        return u.getString(stringId);
    }
}
