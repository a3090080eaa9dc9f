/*
 * A ProgressBar that, when inflated from XML, takes the platform horizontal style as its default
 * style attribute.
 */
package com.quanenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HorizontalProgressBar extends ProgressBar {

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
