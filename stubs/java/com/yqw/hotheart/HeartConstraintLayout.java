/*
 * Stand-in for HeartConstraintLayout (com.yqw.hotheart, "HotHeart"; JitPack only, not served by the
 * registry). A ConstraintLayout that, on a double tap, pops a red heart at the tap point (it grows and
 * fades out) and reports the double tap to its DoubleClickListener.
 */
package com.yqw.hotheart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class HeartConstraintLayout extends ConstraintLayout {

    public interface DoubleClickListener {
        void onDoubleClick(View view);
    }

    private DoubleClickListener listener;
    private final GestureDetector detector;
    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final float heartSize;
    private float heartX;
    private float heartY;
    private long heartStart = -1;

    public HeartConstraintLayout(Context context) {
        this(context, null);
    }

    public HeartConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = 60 * context.getResources().getDisplayMetrics().density;
        heartPaint.setColor(0xFFFF3040);
        setWillNotDraw(false);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                heartX = e.getX();
                heartY = e.getY();
                heartStart = System.currentTimeMillis();
                invalidate();
                if (listener != null) {
                    listener.onDoubleClick(HeartConstraintLayout.this);
                }
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (heartStart < 0) {
            return;
        }
        float t = (System.currentTimeMillis() - heartStart) / 600f;
        if (t >= 1f) {
            heartStart = -1;
            return;
        }
        float s = heartSize * (0.6f + 0.4f * t);
        heart.reset();
        heart.moveTo(heartX, heartY + s * 0.35f);
        heart.cubicTo(heartX - s * 0.6f, heartY - s * 0.05f, heartX - s * 0.3f, heartY - s * 0.55f, heartX, heartY - s * 0.25f);
        heart.cubicTo(heartX + s * 0.3f, heartY - s * 0.55f, heartX + s * 0.6f, heartY - s * 0.05f, heartX, heartY + s * 0.35f);
        heartPaint.setAlpha((int) (255 * (1f - t)));
        canvas.drawPath(heart, heartPaint);
        postInvalidateOnAnimation();
    }
}
