/*
 * Static helpers for ripple colours. sanitize replaces a null colour list with transparent and
 * logs a warning about a transparent default on some Android versions. hasEnabledActiveState tests
 * a drawable state set for enabled plus an interaction state.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class RippleColorUtils {
    public static final String     TAG                    = RippleColorUtils.class.getSimpleName();
    public static final int[]      ENABLED_PRESSED_STATES = {android.R.attr.state_enabled,
            android.R.attr.state_pressed};
    public static final boolean    IS_LOLLIPOP_OR_LATER   = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

    public static ColorStateList sanitize(final ColorStateList colorStateList) {
        if (colorStateList != null) {
            // The check runs only on API 22 to 27; outside that range the list is returned without
            // inspection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                final int defaultColor = colorStateList.getDefaultColor();
                // ENABLED_PRESSED_STATES looks up the pressed colour, with 0 as the fallback when
                // no state matches.
                if (Color.alpha(defaultColor) == 0 && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATES, 0)) != 0) {
                    Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
                }
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    public static boolean hasEnabledActiveState(final int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        for (final int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
            else {
                // States other than enabled, focused, pressed or hovered are skipped. For example,
                // {enabled, pressed} gives true, while {pressed} alone or {enabled, selected}
                // gives false.
                if (state != android.R.attr.state_focused && state != android.R.attr.state_pressed && state != android.R.attr.state_hovered) {
                    continue;
                }
                active = true;
            }
        }
        return enabled && active;
    }

}
