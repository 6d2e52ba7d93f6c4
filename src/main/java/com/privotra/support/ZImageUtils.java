package com.privotra.support;

/**
 * Image measures.
 */
public class ZImageUtils {
    /** Positions given as a ratio (0 to 1) of an image: a percent is RATIO times the ratio. */
    public static final float RATIO = 100f;
}
