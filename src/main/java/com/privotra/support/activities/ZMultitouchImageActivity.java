/*
 * Shows one picture fitted to the screen, then lets each touch drive a scale detector and a
 * gesture detector that both add to one shared Matrix set as the image matrix; pinching and double
 * tapping zoom, dragging pans, each only while enable allows it.
 */
package com.privotra.support.activities;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.privotra.support.ZImageUtils;

/**
 * A full-screen picture that pinching zooms and dragging pans.
 */
public class ZMultitouchImageActivity extends Activity {
    /**
     * Bit flags, ORed together for enable; both are on by default.
     */
    public static final int GESTURE_ZOOM = 1;
    public static final int GESTURE_PAN = 2;

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    private int gestures = GESTURE_ZOOM | GESTURE_PAN;
    private boolean doubleTapZoom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        final ScaleGestureDetector scaler = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if ((gestures & GESTURE_ZOOM) != 0) {
                    zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                // Returning true makes the next scale factor relative to this call, as postScale
                // multiplies factors in one after another.
                return true;
            }
        });
        final GestureDetector mover = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if ((gestures & GESTURE_PAN) != 0) {
                    // Distances are old minus new position, so negating them moves the picture
                    // with the finger: dragging 30 px right gives -30, so +30.
                    matrix.postTranslate(-distanceX, -distanceY);
                    imageView.setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapZoom) {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event, so a pinch and a drag can act in one gesture;
                // returning true keeps the events coming to this view.
                scaler.onTouchEvent(event);
                mover.onTouchEvent(event);
                return true;
            }
        });
    }

    private void zoom(float factor, float x, float y) {
        // The first zoom starts from the fitted matrix the view was drawing with, so the picture
        // doesn't jump when the scale type changes.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Scaling about the focus point keeps the point under the fingers still; repeated double
        // taps double the scale each time, 1 to 2 to 4.
        matrix.postScale(factor, factor, x, y);
        imageView.setImageMatrix(matrix);
    }

    public void setDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /** A Uri (android.resource, content or file) or a plain file path. */
    public void setImageUri(String uri) {
        imageView.setImageDrawable(ZImageUtils.getDrawable(this, uri));
    }

    /** Turns on the given gestures (GESTURE_ZOOM, GESTURE_PAN) and whether a double tap zooms. */
    public void enable(int gestures, boolean doubleTapZoom) {
        this.gestures = gestures;
        this.doubleTapZoom = doubleTapZoom;
    }

    public void setBackgroundResource(int resId) {
        imageView.setBackgroundResource(resId);
    }
}
