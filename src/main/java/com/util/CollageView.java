package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame screen's image view. MultiTouchListener moves, scales and turns it.
 */
public class CollageView extends ImageView {

    /**
     * This two-argument constructor is the one used when a layout inflates the view from XML.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
