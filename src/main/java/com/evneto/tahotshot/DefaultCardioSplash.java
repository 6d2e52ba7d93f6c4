/*
 * Describes the default cardio splash for a SplashController user. It gives four background
 * drawables for each orientation, button rectangles from the default_cardio.plist asset, and click
 * listeners that pass each button's index to a SplashHandler. buttonTitles() has two entries, so
 * two buttons with indices 0 and 1 are wired.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.view.View;

import com.privotra.support.ZImageUtils;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;

import java.util.ArrayList;
import java.util.List;

class DefaultCardioSplash implements SplashController {
    List<View.OnClickListener>  listeners;
    Activity activity;

    public DefaultCardioSplash(Activity activity){

        this.activity = activity;
    }

    @Override
    public int[] portraitBackgroundResIds() {
        return new int[] {
                R.drawable.default_cardio_splash_1_3,
                R.drawable.default_cardio_splash_1_5,
                R.drawable.default_cardio_splash_1_6,
                R.drawable.default_cardio_splash_1_7
        };
    }

    @Override
    public int[] landscapeBackgroundResIds() {
        return new int[] {
                R.drawable.default_cardio_splash_landscape_1_3,
                R.drawable.default_cardio_splash_landscape_1_5,
                R.drawable.default_cardio_splash_landscape_1_6,
                R.drawable.default_cardio_splash_landscape_1_7
        };
    }

    @Override
    public ZPercentButtonPosition[] portraitButtonRects() {
        // Passing true picks the portrait rectangles; landscapeButtonRects reads the same plist
        // with false.
        return ZPlists.getButtonRects(activity, "default_cardio.plist", ZImageUtils.RATIO, true);
    }

    @Override
    public ZPercentButtonPosition[] landscapeButtonRects() {
        return ZPlists.getButtonRects(activity, "default_cardio.plist", ZImageUtils.RATIO, false);
    }

    @Override
    public List<View.OnClickListener> buttonListeners(final SplashHandler handler) {

        // Rebuilt on each call; the field only holds the latest list.
        listeners = new ArrayList<>();
        // The number of titles decides how many listeners are made, two here, so the plist is
        // expected to describe a matching number of buttons.
        int  numberOfButtons = buttonTitles().length;

        for (int i = 0; i < numberOfButtons; i++) {
            final int  index = i;
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.splashCallback(index);
                }
            });
        }

        return listeners;
    }

    @Override
    public String[] buttonTitles() {
        return new String[] { "", "" };
    }
}
