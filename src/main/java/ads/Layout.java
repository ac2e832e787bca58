package ads;

import app.R;

/**
 * The ad SDK's layouts (the values of R.layout).
 */
public final class Layout {
    public static final int failed_interstitial = R.layout.failed_interstitial;
}
