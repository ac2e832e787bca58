package com.sollevio.supercleanmastercleaner.clean.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The result screens' check box: a check box whose drawable animates into its new state. */
public class AnimCheckBox extends CheckBox {
    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
