/*
 * Stand-in for PhotoView (com.bm.library, bm-x/PhotoView), which the registry does not serve. An
 * ImageView that, once enable() was called, can be zoomed with a pinch (1x to the max scale, 4x
 * unless set, around the fingers) and moved while zoomed; a double tap goes back to the fitted
 * picture. Changes apply at once, so the animation duration is only kept.
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private float maxScale = 4f;
    private int animaDuring = 340;
    private boolean zoomEnabled = false;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return scale > 1f;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                zoom.reset();
                apply();
                return true;
            }
        });
    }

    private void apply() {
        if (scale <= 1f) {
            zoom.reset();
        }
        setImageMatrix(zoom);
        setScaleType(scale <= 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
        invalidate();
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setAnimaDuring(int during) {
        this.animaDuring = during;
    }

    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (scale <= 1f && getScaleType() != ScaleType.MATRIX) {
            // start zooming from the picture as it is shown now
            zoom.set(getImageMatrix());
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
