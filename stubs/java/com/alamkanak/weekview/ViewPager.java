/*
 * Replacement for the ViewPager that the month view names in com.alamkanak.weekview, which no
 * served android-week-view holds. It hands all its work on to the support library's ViewPager.
 */
package com.alamkanak.weekview;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {
    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
