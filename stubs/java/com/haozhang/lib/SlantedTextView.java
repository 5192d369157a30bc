/*
 * Stand-in for SlantedTextView (com.haozhang.lib, android-slanted-textview), which the registry does
 * not serve. Draws a coloured triangle in the top-left corner with the text written along its
 * diagonal, like the library's default (left mode).
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private String text = "";
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SlantedTextView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View here, so the slanted text, colour, size and mode set in
     * a layout have no effect in this stub, unlike the library, which reads them from its own XML
     * attributes.
     */
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFFF4081);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        postInvalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, backgroundPaint);
        int save = canvas.save();
        canvas.rotate(-45, w / 2f, h / 2f);
        canvas.drawText(text, w / 2f, h / 2f - (float) Math.hypot(w, h) / 8f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        canvas.restoreToCount(save);
    }
}
