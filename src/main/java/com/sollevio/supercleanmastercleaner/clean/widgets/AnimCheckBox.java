package com.sollevio.supercleanmastercleaner.clean.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The result screens' check box: a check that animates into its new state, or jumps to it. */
public class AnimCheckBox extends CheckBox {
    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
    }
}
