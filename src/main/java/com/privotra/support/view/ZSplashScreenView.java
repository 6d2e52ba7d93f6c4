package com.privotra.support.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.privotra.support.ZPercentButtonPosition;

import java.util.List;

/**
 * A splash screen: a background picture chosen for the orientation and the view's aspect ratio,
 * with one tappable area per rectangle over it. Laying it out again replaces the areas.
 */
public class ZSplashScreenView extends FrameLayout {
    /** Aspect ratios (long side over short side) of the background variants, in their order. */
    private static final float[] BACKGROUND_RATIOS = {4f / 3, 3f / 2, 16f / 10, 16f / 9};

    public ZSplashScreenView(Context context) {
        super(context);
    }

    public ZSplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view must be measured. Listener i is called when area i is tapped; with highlightPressed
     * an area darkens while pressed. Titles are drawn in titleColor.
     */
    public void setUpLayout(Activity activity, int[] portraitBackgrounds, int[] landscapeBackgrounds,
                            ZPercentButtonPosition[] portraitRects, ZPercentButtonPosition[] landscapeRects,
                            boolean highlightPressed, String[] titles, int titleColor,
                            List<View.OnClickListener> listeners) {
        int width = getWidth();
        int height = getHeight();
        boolean portrait = height >= width;
        float ratio = Math.max(width, height) / (float) Math.min(width, height);
        int closest = 0;
        for (int i = 1; i < BACKGROUND_RATIOS.length; i++) {
            if (Math.abs(BACKGROUND_RATIOS[i] - ratio) < Math.abs(BACKGROUND_RATIOS[closest] - ratio)) {
                closest = i;
            }
        }
        setBackgroundResource((portrait ? portraitBackgrounds : landscapeBackgrounds)[closest]);

        removeAllViews();
        ZPercentButtonPosition[] rects = portrait ? portraitRects : landscapeRects;
        for (int i = 0; i < rects.length; i++) {
            ZPercentButtonPosition rect = rects[i];
            Button area = new Button(getContext());
            area.setText(titles[i]);
            area.setTextColor(titleColor);
            StateListDrawable states = new StateListDrawable();
            if (highlightPressed) {
                states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x55000000));
            }
            states.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
            area.setBackground(states);
            area.setOnClickListener(listeners.get(i));
            LayoutParams params = new LayoutParams((int) (width * rect.width / 100), (int) (height * rect.height / 100));
            params.leftMargin = (int) (width * rect.x / 100);
            params.topMargin = (int) (height * rect.y / 100);
            addView(area, params);
        }
    }
}
