/*
 * setBackgroundColor runs in an inner class, so it reaches the outer view's resources and
 * background directly. Each call replaces the background with a new GradientDrawable in that
 * color, with corners of 4 dp; at a density of 2.0 that is an 8-pixel radius.
 */
package com.example.hedingding.widgets.round;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text on a rounded background whose color the delegate sets.
 */
public class RoundTextView extends TextView {

    private final RoundViewDelegate delegate;

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate();
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    public class RoundViewDelegate {

        public void setBackgroundColor(int color) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(getResources().getDisplayMetrics().density * 4);
            background.setColor(color);
            setBackground(background);
        }
    }
}
