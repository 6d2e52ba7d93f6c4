package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of an activity section.
 */
public class HeaderFooterGridView extends GridView {
    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
