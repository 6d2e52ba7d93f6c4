/*
 * Shows a content view in a panel placed over a root view group next to a given frame, and removes
 * it on a tap outside the panel. The constructor wraps the content in a clickable panel inside
 * this full-size clickable layer, so outside taps reach this layer's dismiss listener.
 * showPopoverFromRectInViewGroup sizes and positions the panel from contentSize and the origin
 * frame, then adds this layer to the root. The delegate, when set, hears before and after both
 * showing and dismissing.
 */
package com.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evneto.tahotshot.R;

/**
 * A popover: a panel of content shown over a screen next to the view it was opened from. Tapping
 * outside the panel dismisses it.
 */
public class PopoverView extends RelativeLayout {

    public interface PopoverViewDelegate {
        void popoverViewWillShow(PopoverView view);

        void popoverViewDidShow(PopoverView view);

        void popoverViewWillDismiss(PopoverView view);

        void popoverViewDidDismiss(PopoverView view);
    }

    private final RelativeLayout panel;
    private PopoverViewDelegate delegate;
    /**
     * Both values default to WRAP_CONTENT (-2); with them the width math below keeps WRAP_CONTENT
     * and the panel goes below the origin.
     */
    private Point contentSize = new Point(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public PopoverView(Context context, int layoutId) {
        // The layout is inflated with no parent, so its root's layout params are dropped; the
        // panel gives it MATCH_PARENT.
        this(context, LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public PopoverView(Context context, View content) {
        super(context);
        // This layer is clickable so any tap landing outside the panel dismisses the popover.
        setClickable(true);
        setOnClickListener(v -> dissmissPopover(true));
        panel = new RelativeLayout(context);
        panel.setBackgroundResource(R.drawable.background_popover);
        // A clickable panel consumes taps on itself, so they do not reach the dismissing layer.
        panel.setClickable(true);
        panel.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(panel);
    }

    public void setDelegate(PopoverViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setContentSizeForViewInPopover(Point size) {
        contentSize = size;
    }

    /** The view's frame in the window's coordinates. */
    public static Rect getFrameForView(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Covers the root view group and shows the content below the origin (a frame in window
     * coordinates), or above it when there is more room there.
     */
    public void showPopoverFromRectInViewGroup(ViewGroup root, Rect origin, int arrowDirections, boolean animated) {
        if (delegate != null) {
            delegate.popoverViewWillShow(this);
        }
        int[] rootLocation = new int[2];
        root.getLocationInWindow(rootLocation);
        Rect frame = new Rect(origin);
        // The origin is in window coordinates; shifting by the root's window position makes it
        // relative to the root, where the margins apply.
        frame.offset(-rootLocation[0], -rootLocation[1]);

        // The width is capped at the root's width; a root not yet laid out (width 0) leaves the
        // content width as it is.
        int width = Math.min(contentSize.x, root.getWidth() > 0 ? root.getWidth() : contentSize.x);
        LayoutParams params = new LayoutParams(width, contentSize.y);
        // Centres the panel on the origin and clamps it inside the root. Example: root 1000, width
        // 400, centre 900 gives 700, clamped to 600.
        params.leftMargin = Math.max(0, Math.min(frame.centerX() - width / 2, root.getWidth() - width));
        int below = root.getHeight() - frame.bottom;
        // Goes below when it fits or when there is at least as much room below as above, else
        // above, not past the top. Example: root 1000 high, origin 800 to 850, content 300: below
        // is 150, so top margin is 500.
        params.topMargin = below >= contentSize.y || below >= frame.top ? frame.bottom : Math.max(0, frame.top - contentSize.y);
        panel.setLayoutParams(params);
        // Added last, as a full-size child, so it is drawn over the root's other children and
        // catches every tap.
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (delegate != null) {
            delegate.popoverViewDidShow(this);
        }
    }

    /** Removes the popover; nothing happens when it is not shown. */
    public void dissmissPopover(boolean animated) {
        ViewGroup parent = (ViewGroup) getParent();
        // No parent means not shown, so a second dismiss does nothing and the delegate is not
        // called.
        if (parent == null) {
            return;
        }
        if (delegate != null) {
            delegate.popoverViewWillDismiss(this);
        }
        parent.removeView(this);
        if (delegate != null) {
            delegate.popoverViewDidDismiss(this);
        }
    }
}
