package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evneto.tahotshot.R;

/**
 * Button widget that provides more customization compared to the default Button:
 * a color for the pressed state, an optional border, optional custom text drawing,
 * and a short disable period after each click.
 */
public class CusButton extends Button {

    // Define the delay time for button clicks here. (around 0.5 seconds)
    public static final int CLICK_DELAY = 500;
    /**
     * Paint used to draw a border around the button, created once a border color is set.
     */
    private Paint paint;
    // Color of the border.
    private int borderColor;
    // Color for the down click.
    private int downColor;
    // Color for the up click.
    private int upColor;
    // When set, background color changes are skipped.
    private boolean roundCorner;

    // Draw the text directly on the canvas instead of using the default rendering.
    public boolean useCustomDraw;

    // Task is posted to avoid spamming by the button.
    private Runnable actionUpTask;

    // To draw the textString.
    private Rect textBound;

    public CusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusButton(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor. Button's own constructor can call setText before this runs, so
     * textBound may already exist here and must not be replaced.
     */
    private void init() {
        // Some default color defined.
        downColor = getContext().getResources().getColor(R.color.image_button_clicked);
        upColor = 0;

        // Keeps any bounds already measured by setText during construction.
        if (textBound == null) textBound = new Rect();

        setBackgroundColor(upColor);

        // Posted by the click wrapper and run CLICK_DELAY ms after the listener returns. It clears
        // the pressed color and re-enables the button.
        actionUpTask = () -> {
            // Reset the UI and enable the button again.
            setBackgroundColor(upColor);
            setEnabled(true);
        };

        // Handle the UI effect of the button.
        setOnTouchListener((v, event) -> {
            // Touch events only swap the background. Returning false leaves click detection and
            // the pressed state to Button.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(downColor);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                setBackgroundColor(upColor);
            }

            // return false to let the button handle the click event.
            return false;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!useCustomDraw) {
            super.onDraw(canvas);
        } else {
            // Centers the text using the bounds measured in the last setText. With width 200 and
            // text width 80, x is 60. With height 100 and text height 20, the baseline is at 60.
            // Integer division drops any half pixel.
            canvas.drawText(getText().toString(), (getWidth() - textBound.width()) / 2, (getHeight() + textBound.height()) / 2, getPaint());
        }

        // The border is drawn after the text, so it sits on top of it. It is drawn only once
        // setBorderColor has created the paint.
        if (paint != null) canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * Set enable state and text color for the button.
     * @param enabled Whether the button is clickable.
     * @param textColor The text color to apply.
     */
    public void setEnabled(boolean enabled, int textColor) {
        setEnabled(enabled);
        setTextColor(textColor);
    }

    /**
     * The button is disabled immediately after tapped to prevent users from multiple tap.
     * @see #CLICK_DELAY
     * @param listener The onClickListener that it will be executed after disable the button.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is called on every click without a null check, so it must not be null.
        super.setOnClickListener(v -> {
            // Prevent spamming button.
            // Disable the button immediately.
            setEnabled(false);

            // The listener runs while the button is already disabled, so a second tap during it or
            // within CLICK_DELAY is ignored.
            listener.onClick(v);

            // Post a task which let the button enabled again after a period of time.
            postDelayed(actionUpTask, CLICK_DELAY);
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The buffer type is always NORMAL, whatever the caller passed.
        super.setText(text, BufferType.NORMAL);
        if (textBound == null) textBound = new Rect();

        // Bounds use the paint's text size at this moment. A null text keeps the previous bounds.
        if (text != null) getPaint().getTextBounds(text.toString(), 0, text.length(), textBound);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // In custom drawing, drawText uses getPaint(), so the color has to be set on that paint as
        // well.
        if (useCustomDraw) getPaint().setColor(color);
    }

    /**
     * While roundCorner is set, every color change is dropped, including the pressed color and the
     * reset from actionUpTask.
     */
    @Override
    public void setBackgroundColor(int color) {
        // Skip this operation if the round corner was applied.
        if (!roundCorner) super.setBackgroundColor(color);
    }

    /**
     * Change the color of the border here.
     *
     * @param borderColor The color of the border.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;

        // The paint is created once. Later calls only change its color, and the stroke stays 5 px.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5);
        }

        paint.setColor(borderColor);
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Color for the click down of the button.
     *
     * @param downColor The downColor of the button.
     */
    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    /**
     * Color for the click down of the button.
     *
     * @param downColorId The id on the color which will be used. Color will be extract inside the method.
     */
    public void setDownColorId(int downColorId) {
        this.downColor = getContext().getResources().getColor(downColorId);
    }

    /**
     * Color for the click up of the button.
     *
     * @param upColor The upColor of the button.
     */
    public void setUpColor(int upColor) {
        // The new up color is applied at once, unless roundCorner blocks it.
        this.upColor = upColor;
        setBackgroundColor(this.upColor);
    }

    /**
     * Color for the click up of the button.
     *
     * @param upColorId The id on the color which will be used. The color will be extract inside the method.
     */
    public void setUpColorId(int upColorId) {
        setUpColor(getContext().getResources().getColor(upColorId));
    }

    public boolean isRoundCorner() {
        return roundCorner;
    }

    public void setRoundCorner(boolean roundCorner) {
        this.roundCorner = roundCorner;

        // Clearing the flag does not restore a background. The next color change applies again.
        invalidate();
    }
}
