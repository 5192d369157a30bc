/*
 * Choreographer frame callback that redraws the DrawView's current frame and requests a repaint.
 * It clears the view's pending-frame and pending-dirty flags. The stroke performer's dirty
 * rectangle is passed only when a dirty redraw was requested and the performer has a canvas bitmap
 * and brush. An invalidate is posted even when there is no frame.
 */
package app.render;

import android.graphics.Rect;
import android.view.Choreographer;

import app.brush10.StrokePerformer;
import app.frame.DrawFrame;
import cn.bririlia.animmaker.view.DrawView;

public final class DrawViewFrameCallback implements Choreographer.FrameCallback {

    public final DrawView view;

    public DrawViewFrameCallback(DrawView drawView) {
        this.view = drawView;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        DrawView comView = view;
        comView.framePending = false;
        boolean needDirty = comView.dirtyPending;
        comView.dirtyPending = false;
        DrawFrame frame = comView.drawFrame;
        if (frame != null) {
            StrokePerformer perform = comView.drawingPerform;
            Rect dirty = null;
            if (needDirty && perform != null && perform.canvasBitmap != null && perform.currentBrush != null) {
                dirty = perform.dirtyRect();
            }
            frame.draw("手指触摸", perform, dirty);
        }
        comView.postInvalidate();
    }
}
