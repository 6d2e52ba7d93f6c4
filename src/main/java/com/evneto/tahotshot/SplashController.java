/*
 * Supplies a splash screen's data: background images and percentage-based button positions for
 * each orientation, button titles, and click listeners that report to a SplashHandler.
 */
package com.evneto.tahotshot;

import android.view.View;

import com.privotra.support.ZPercentButtonPosition;

import java.util.List;

interface SplashController {
    int[] portraitBackgroundResIds();
    int[] landscapeBackgroundResIds();

    ZPercentButtonPosition[] portraitButtonRects();
    ZPercentButtonPosition[] landscapeButtonRects();

    String[] buttonTitles();

    List<View.OnClickListener> buttonListeners(SplashHandler h);
}
