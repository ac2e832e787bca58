/*
 * Adds animated expand and collapse calls to an expandable list. A layout animation is set once in
 * the constructor, and each call schedules it right before changing the group, so the rows fade in
 * on the next layout.
 */
package com.sollevio.supercleanmastercleaner.clean.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open and close with a short fade of the rows on the next layout.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row starts its fade 0.1 of the animation's length after the one before it, so the
        // rows appear one after another.
        setLayoutAnimation(new LayoutAnimationController(
                AnimationUtils.loadAnimation(context, android.R.anim.fade_in), 0.1f));
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        // Scheduling comes first, so the layout that expandGroup triggers is the one that
        // animates.
        scheduleLayoutAnimation();
        return expandGroup(groupPos, true);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        scheduleLayoutAnimation();
        return collapseGroup(groupPos);
    }
}
