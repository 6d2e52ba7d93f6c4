package com.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A label that fills the cell space it is given.
 */
public class FillTextView extends TextView {
    public FillTextView(Context context) {
        super(context);
    }
}
