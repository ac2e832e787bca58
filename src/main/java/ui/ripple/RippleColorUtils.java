package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleColorUtils {
    public static final String     TAG                    = RippleColorUtils.class.getSimpleName();
    public static final int[]      ENABLED_PRESSED_STATES = {android.R.attr.state_enabled,
            android.R.attr.state_pressed};
    public static final boolean    IS_LOLLIPOP_OR_LATER   = (Build.VERSION.SDK_INT >= 21);

    /**
     * Never returns null: a null list becomes a single fully transparent color. A non-null list is
     * returned as is; on API 22 to 27 it only logs a warning when the default color is transparent
     * but the enabled-pressed color is not.
     */
    public static ColorStateList sanitize(final ColorStateList colorStateList) {
        if (colorStateList != null) {
            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27) {
                final int defaultColor = colorStateList.getDefaultColor();
                if (Color.alpha(defaultColor) == 0 && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATES, 0)) != 0) {
                    Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
                }
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(0);
    }

    public static boolean hasEnabledActiveState(final int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        // android.R.attr values: state_enabled, state_focused, state_pressed, state_hovered
        for (final int state : stateSet) {
            if (state == 16842910) {
                enabled = true;
            }
            else {
                // Any of these three states marks the set as active; every other state is skipped.
                if (state != 16842908 && state != 16842919 && state != 16843623) {
                    continue;
                }
                active = true;
            }
        }
        return enabled && active;
    }

}
