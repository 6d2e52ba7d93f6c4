package com.privotra.support;

/**
 * A tappable rectangle, placed and sized in percent of the view that holds it.
 */
public class ZPercentButtonPosition {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public ZPercentButtonPosition(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
