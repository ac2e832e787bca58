package ads;

import app.R;

/**
 * The ad SDK's animations (the values of R.anim).
 */
public final class Anim {
    public static final int fade_in = R.anim.fade_in;
    public static final int fadeout = R.anim.fadeout;
    public static final int zoom_in = R.anim.zoom_in;
}
