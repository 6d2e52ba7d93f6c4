package com.view;

import android.content.Context;

/**
 * A vertical list layout for lists whose height is set from outside.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context) {
        super(context);
    }
}
