/*
 * Replacement for the PagerAdapter that the month view names in com.alamkanak.weekview, which no
 * served android-week-view holds. It is the support library's PagerAdapter.
 */
package com.alamkanak.weekview;

public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
