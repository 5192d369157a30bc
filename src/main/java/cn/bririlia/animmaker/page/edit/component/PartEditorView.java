/*
 * Draws the part bitmap into the view through viewMatrix and maps each touch back through
 * inverseMatrix, so strokes are painted straight into the bitmap in its own pixels. A stroke
 * begins on ACTION_DOWN with a copy pushed onto undoStack, adds one segment per ACTION_MOVE, and
 * reports a change on ACTION_UP. When drawing is off or there is no bitmap, touches only produce a
 * click on release.
 */
package cn.bririlia.animmaker.page.edit.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;

/**
 * Paints on one part bitmap of a component (PartEditorActivity): the bitmap is shown fitted and
 * centred, each stroke draws with the pen colour or erases, and an undo snapshot (at most 6) is
 * pushed before every stroke.
 */
public final class PartEditorView extends View {

    public Bitmap editBitmap;
    public final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    public Function1<Boolean, Unit> onChangeListener;
    public boolean eraser;
    /** Strokes are taken only in edit mode; otherwise a tap is a click. */
    public boolean drawEnabled = true;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint();
    private final Matrix viewMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private final Path path = new Path();
    private final float[] point = new float[2];
    /**
     * Bitmap coordinates of the last point painted, where the next segment starts.
     */
    private float lastX;
    private float lastY;

    public PartEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Width in bitmap pixels, since strokes are drawn on the bitmap's own canvas: in a bitmap
        // shown at twice its size the line looks 16 pixels wide.
        strokePaint.setStrokeWidth(8.0f);
        strokePaint.setColor(0xFF000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFF9E9E9E);
    }

    public Bitmap getEditBitmap() {
        return editBitmap;
    }

    public void setEditBitmap(Bitmap bitmap) {
        editBitmap = bitmap;
        updateMatrix();
    }

    public void setPenColor(int color) {
        strokePaint.setColor(color);
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
        // CLEAR sets the stroke's pixels to transparent instead of painting them.
        strokePaint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /**
     * Called from both setEditBitmap and onSizeChanged, since either may come first; until both a
     * bitmap and a size exist the matrix stays identity. Example: a 512x512 bitmap in a 1080x1500
     * view scales by about 2.11 and shifts down 210, so a touch at 540,750 maps back to 256,256.
     */
    private void updateMatrix() {
        viewMatrix.reset();
        Bitmap bitmap = editBitmap;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            viewMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        viewMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = editBitmap;
        if (bitmap == null || bitmap.isRecycled()) return;
        canvas.save();
        canvas.concat(viewMatrix);
        // framePaint has no stroke width set, so the outline stays a hairline whatever the scale.
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), framePaint);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = editBitmap;
        if (!drawEnabled || bitmap == null) {
            if (event.getAction() == MotionEvent.ACTION_UP) performClick();
            return true;
        }
        point[0] = event.getX();
        point[1] = event.getY();
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                undoStack.addLast(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                // Keeps at most 6 snapshots; the oldest is recycled when a seventh is pushed.
                if (undoStack.size() > 6) {
                    undoStack.removeFirst().recycle();
                }
                path.reset();
                path.moveTo(point[0], point[1]);
                // A tiny segment, so a tap without movement still leaves a round dot.
                path.lineTo(point[0] + 0.1f, point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                path.reset();
                path.moveTo(lastX, lastY);
                // Only the newest segment is in path, from the last point to this one, and it is
                // drawn onto the bitmap below.
                path.quadTo(lastX, lastY, point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (onChangeListener != null) onChangeListener.invoke(Boolean.TRUE);
                return true;
            default:
                return true;
        }
        new Canvas(bitmap).drawPath(path, strokePaint);
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }
}
