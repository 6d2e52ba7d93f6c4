/*
 * Supplies the cardio splash screen's layout to a SplashController user. It provides four portrait
 * and four landscape background drawables, button rectangles read from the cardio_splash.plist
 * asset, and one click listener per button. The button count comes from the length of
 * buttonTitles(), five here, and each listener reports its index to the given SplashHandler.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.view.View;

import com.privotra.support.ZImageUtils;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;

import java.util.ArrayList;
import java.util.List;

class CardioSplash implements SplashController {
    List<View.OnClickListener>  listeners;
    Activity activity;

    public CardioSplash(Activity activity){

        this.activity = activity;
    }

    @Override
    public int[] portraitBackgroundResIds() {
        return new int[] {
                R.drawable.cardio_splash_1_3,
                R.drawable.cardio_splash_1_5,
                R.drawable.cardio_splash_1_6,
                R.drawable.cardio_splash_1_7
        };
    }

    @Override
    public int[] landscapeBackgroundResIds() {
        return new int[] {
                R.drawable.cardio_splash_landscape_1_3,
                R.drawable.cardio_splash_landscape_1_5,
                R.drawable.cardio_splash_landscape_1_6,
                R.drawable.cardio_splash_landscape_1_7
        };
    }

    @Override
    public ZPercentButtonPosition[] portraitButtonRects() {
        // The last argument selects the orientation: true here for portrait, false in
        // landscapeButtonRects. Both read the same plist.
        return ZPlists.getButtonRects(activity, "cardio_splash.plist", ZImageUtils.RATIO, true);
    }

    @Override
    public ZPercentButtonPosition[] landscapeButtonRects() {
        return ZPlists.getButtonRects(activity, "cardio_splash.plist", ZImageUtils.RATIO, false);
    }

    @Override
    public List<View.OnClickListener> buttonListeners(final SplashHandler handler) {

        // A new list replaces the field on every call, so listeners from earlier calls are not
        // reused.
        listeners = new ArrayList<>();
        int  numberOfButtons = buttonTitles().length;

        for (int i = 0; i < numberOfButtons; i++) {
            // Copied to a final local so each listener keeps its own index, 0 to 4 here.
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
        return new String[] { "", "", "", "", "" };
    }
}
