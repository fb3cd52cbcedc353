/*
 * A ScrollView with no behavior of its own, used as the type of the home pages' scroll container.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling container of the home pages.
 */
public class MyScrollView extends ScrollView {

    /**
     * This two-argument constructor is the one the layout inflater calls for XML tags.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
