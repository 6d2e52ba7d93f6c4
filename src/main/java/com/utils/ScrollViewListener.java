package com.utils;

/**
 * Told when a CustomScrollView scrolls.
 */
public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy);
}
