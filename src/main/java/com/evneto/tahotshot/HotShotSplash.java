/*
 * Supplies the hot shot splash screen to a SplashController user. It provides four portrait and
 * four landscape background drawables, button rectangles read from the hotshot_splash.plist asset,
 * and a click listener per button that forwards the button's index to the SplashHandler.
 * buttonTitles() has five entries, so indices 0 to 4 are reported.
 */
package com.evneto.tahotshot;

import android.app.Activity;
import android.view.View;

import com.privotra.support.ZImageUtils;
import com.privotra.support.ZPercentButtonPosition;
import com.privotra.support.ZPlists;

import java.util.ArrayList;
import java.util.List;

class HotShotSplash implements SplashController {
    List<View.OnClickListener>  listeners;
    Activity activity;

    public HotShotSplash(Activity activity){

        this.activity = activity;
    }

    @Override
    public int[] portraitBackgroundResIds() {
        return new int[] {
                R.drawable.tahotshot_splash_1_3,
                R.drawable.tahotshot_splash_1_5,
                R.drawable.tahotshot_splash_1_6,
                R.drawable.tahotshot_splash_1_7
        };
    }

    @Override
    public int[] landscapeBackgroundResIds() {
        return new int[] {
                R.drawable.tahotshot_splash_landscape_1_3,
                R.drawable.tahotshot_splash_landscape_1_5,
                R.drawable.tahotshot_splash_landscape_1_6,
                R.drawable.tahotshot_splash_landscape_1_7
        };
    }

    @Override
    public ZPercentButtonPosition[] portraitButtonRects() {
        // true requests the portrait rectangles; landscapeButtonRects reads the same plist with
        // false.
        return ZPlists.getButtonRects(activity, "hotshot_splash.plist", ZImageUtils.RATIO, true);
    }

    @Override
    public ZPercentButtonPosition[] landscapeButtonRects() {
        return ZPlists.getButtonRects(activity, "hotshot_splash.plist", ZImageUtils.RATIO, false);
    }

    @Override
    public List<View.OnClickListener> buttonListeners(final SplashHandler handler) {

        // A new list is created on every call and replaces the field.
        listeners = new ArrayList<>();
        // The length of buttonTitles(), five here, fixes the number of listeners, and list order
        // matches button index.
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
        return new String[] { "", "", "", "", "" };
    }
}
