package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evneto.tahotshot.R;

/**
 * Image button which provides different click effects.
 * When drawables are set, they are used instead of the colors.
 * @see #downDrawable
 * @see #upDrawable
 */
public class CusImageButton extends ImageButton {

    // Drawable when click down the button.
    private Drawable downDrawable;
    // Drawable when click up the button.
    private Drawable upDrawable;
    // Color that will be filled into view when button is down.
    private int downColor;
    // Color that will be filled into view when button is up.
    private int upColor;
    // Caption that may display for the button.
    public TextView caption;

    /**
     * Alignment values are stored divided by the scale current at the time they are set. The
     * getters return that stored value. With align 30 and scale 2, 15 is stored. Changing the
     * scale later does not rescale it, so set the scale first.
     */
    private float imageAlignX;
    private float imageAlignY;
    private float imageScaleX;
    private float imageScaleY;

    // Whether this button was forced to be disabled.
    // User will not be able to use button.
    private boolean forceDisabled;
    private Runnable actionUpTask;

    public CusImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CusImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CusImageButton(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor. The up color defaults to fully transparent and the scale
     * defaults to 1, so alignment starts undivided.
     */
    private void init() {
        // Default color for click effect.
        downColor = getContext().getResources().getColor(R.color.image_button_clicked);
        upColor = 0x00000000;
        imageScaleX = 1f;
        imageScaleY = 1f;
        // Remove padding on the button.
        setPadding(0, 0, 0, 0);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        setBackgroundColor(upColor);

        // Handle the UI effect of the button.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A down drawable takes precedence over the down color.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (downDrawable != null) {
                        setBackground(downDrawable);
                    } else {
                        setBackgroundColor(downColor);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    // Up, cancel and hover exit all restore the up look, so the pressed look never
                    // sticks.
                    onActionUp();
                }

                // return false to let the button handle the click event.
                return false;
            }
        });
    }

    /**
     * Restores the up drawable or up color. It re-enables the button only if forceDisabled has not
     * been called.
     */
    private void onActionUp() {
        if (upDrawable != null) {
            setBackground(upDrawable);
        } else {
            setBackgroundColor(upColor);
        }

        if (!forceDisabled) {
            setEnabled(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * When enabled, shows the up drawable or up color. When disabled, always shows the disabled
     * color resource, whatever drawables are set.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if (enabled) {
            if (upDrawable != null) {
                setBackground(upDrawable);
            } else {
                setBackgroundColor(upColor);
            }
        } else {
            if (upDrawable != null) {
                setBackgroundResource(R.color.image_button_disabled);
            } else {
                setBackgroundResource(R.color.image_button_disabled);
            }
        }
    }

    /**
     * Forced enable the button as the function of setEnabled is occupied.
     * By default the forceDisabled is false. Only calling forceDisabled will set this flag to true.
     */
    public void forceEnabled() {
        // The flag is cleared before enabling, so later up events may re-enable the button again.
        this.forceDisabled = false;
        setEnabled(true);
    }

    public void forceDisabled() {
        // Set enabled as false.
        this.forceDisabled = true;
        // The flag is set first, so onActionUp will not re-enable the button until forceEnabled is
        // called.
        setEnabled(false);
    }

    /**
     * Returns false and does nothing when no caption view is attached.
     */
    public boolean setCaptionText(String txt) {
        boolean result;
        if (caption == null) {
            result = false;
        } else {
            caption.setText(txt);
            result = true;
        }
        return result;
    }

    public String getCaptionText() {
        return (caption == null) ? null : caption.getText().toString();
    }

    public void setImageAlign(float imageAlignX, float imageAlignY) {
        this.imageAlignX = imageAlignX / this.imageScaleX;
        this.imageAlignY = imageAlignY / this.imageScaleY;
        invalidate();
    }

    public float getImageAlignX() {
        return imageAlignX;
    }

    public void setImageAlignX(float val) {
        this.imageAlignX = val / this.imageScaleX;
        invalidate();
    }

    public float getImageAlignY() {
        return imageAlignY;
    }

    public void setImageAlignY(float val) {
        this.imageAlignY = val / this.imageScaleY;
        invalidate();
    }

    public void setImageScale(float imageScaleX, float imageScaleY) {
        this.imageScaleX = imageScaleX;
        this.imageScaleY = imageScaleY;
        invalidate();
    }

    public float getImageScaleX() {
        return imageScaleX;
    }

    public void setImageScaleX(float val) {
        this.imageScaleX = val;
        invalidate();
    }

    public float getImageScaleY() {
        return imageScaleY;
    }

    public void setImageScaleY(float val) {
        this.imageScaleY = val;
        invalidate();
    }

    /**
     * In case of using drawables instead. These color will be ignored by the button.
     */
    public int getDownColor() {
        return downColor;
    }

    /**
     * Clearing the drawable lets the color take effect. The current background stays until the
     * next touch or setEnabled.
     */
    public void setDownColor(int downColor) {
        // Clear drawable.
        this.downColor = downColor;
        this.downDrawable = null;
        invalidate();
    }

    public int getUpColor() {
        return upColor;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
        // Clear drawable.
        this.upDrawable = null;
        invalidate();
    }

    public Drawable getDownDrawable() {
        return downDrawable;
    }

    /**
     * This is not applied at once. It is used from the next touch or setEnabled.
     */
    public void setDownDrawable(Drawable downDrawable) {
        this.downDrawable = downDrawable;
    }

    public Drawable getUpDrawable() {
        return upDrawable;
    }

    public void setUpDrawable(Drawable upDrawable) {
        this.upDrawable = upDrawable;
    }
}
