/*
 * Robolectric tests for two shared view helpers: a text-and-image button built from an XML
 * attribute set, and a routine that computes a Paint sized to fit a text into a TextView.
 */
package com.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.evneto.tahotshot.R;
import com.model.UIUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aLabelTakesItsTextAppearanceAndAnImageComesBackAfterRemoval() {
        TextImageButton button = new TextImageButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tib_03_text_appearance, "@android:style/TextAppearance.Large").build());
        // The platform's Large text appearance is 22sp, so the expected pixel size is 22 times
        // scaledDensity; 0.01 absorbs float rounding.
        assertEquals(22 * context.getResources().getDisplayMetrics().scaledDensity, button.getTextSize(), 0.01);

        // Setting, clearing with 0 and setting again must end with two children, not three.
        button.setImage(R.drawable.activity_default_pic);
        button.setImage(0);
        button.setImage(R.drawable.activity_default_pic);
        assertEquals(2, button.getChildCount());
    }

    @Test
    public void textFittingStopsAtTheSmallestSizeForANarrowLabel() throws Exception {
        TextView label = new TextView(context);
        // Runs off the main thread with a ten-second limit, so a fitting loop that never ends
        // fails with a timeout instead of hanging the test run.
        Paint paint = Executors.newSingleThreadExecutor()
                .submit(() -> UIUtilities.calculateFromText("Rally", label, 8)).get(10, TimeUnit.SECONDS);
        assertEquals(1, paint.getTextSize(), 0);
    }
}
