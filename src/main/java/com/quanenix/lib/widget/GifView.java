/*
 * A plain View subclass that can be inflated from layouts and adds no drawing or behavior.
 */
package com.quanenix.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
