/*
 * Click handling for the shape tool's close and commit buttons. On commit, the shape view's path
 * is copied, mapped through its matrix, optionally filled, then stroked with the current pen brush
 * on another thread while this thread waits up to five seconds. The resulting mask bitmap is
 * pushed to the performer's layer sink; if no bitmap arrived, a plain paint stroke of the same
 * path is pushed instead. The shape view is then reset, with its coordinates or points moved to
 * -2000, -2000.
 */
package app.edit.listener;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import app.api.SettingsStore;
import brush3.Brush;
import app.brush10.PathStroker;
import app.brush10.StrokePerformer;
import app.brush10.SyncResultCallback;
import app.shapes.ArrowShape;
import app.shapes.CurvePenShape;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import controller.ShapeViewController;
import cn.bririlia.animmaker.view.ShapeView;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

/**
 * type 0 closes the shape tool. Any other value commits the shape drawn in shapeView to the layer
 * sink, then clears the shape view for the next shape.
 */
public final class DrawingClickListener implements View.OnClickListener {
    public final ShapeViewController owner;
    public final int type;

    public DrawingClickListener(ShapeViewController penState, int i) {
        this.type = i;
        this.owner = penState;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ShapeViewController this$0 = owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.close();
                return;
            default:
                ShapeViewController this$02 = owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                StrokePerformer performer = this$02.binding.drawingView.getDrawingPerform();
                // Nothing is committed, not even an undo state, when the drawing view has no
                // performer or the performer has no sink.
                if (performer != null) {
                    StrokePerformer.LayerSink stagePainter = performer.listener;
                    if (stagePainter != null) {
                        // like a stroke's touch-down, the layer before the shape is kept for Undo
                        this$02.binding.drawingView.pushUndoState();
                        ProjectBean project = this$02.activity.getProject();
                        ShapeView shapeView = this$02.binding.shapeView;
                        Intrinsics.checkNotNullExpressionValue(shapeView, "viewBinding.shapeView");
                        // The path is copied before the transform, so the shape view's own path
                        // stays unchanged until it is reset below.
                        Path shapePath = new Path(shapeView.getShapePath());
                        Matrix shapeMatrix = shapeView.getShapeMatrix();
                        Intrinsics.checkNotNullParameter(shapeMatrix, "matrix");
                        shapePath.transform(shapeMatrix);
                        // Color.parseColor throws IllegalArgumentException for a color string it
                        // cannot parse.
                        int color = Color.parseColor(shapeView.getColor());
                        // The fill is pushed before the outline, so the stroke pushed later is
                        // layered over it; curve pen and arrow shapes are skipped even when the
                        // fill setting is on.
                        if (SettingsStore.Companion.getInstance().isShapePenFill() && !(shapeView.getShapeBrush() instanceof CurvePenShape) && !(shapeView.getShapeBrush() instanceof ArrowShape)) {
                            Paint paint = new Paint(shapeView.getShapePaint());
                            paint.setStyle(Paint.Style.FILL);
                            // The controller computes bounds from the path, the stroke width and
                            // the project size.
                            Rect bounds = this$02.computeBounds(shapePath, paint.getStrokeWidth(), project.getWidth(), project.getHeight());
                            stagePainter.pushPath(shapePath, paint, bounds, 1);
                        }
                        Rect maskBounds = new Rect();
                        Brush brush = shapeView.findPenBrush();
                        float strokeWidth = shapeView.getShapePaint().getStrokeWidth();
                        int width = project.getWidth();
                        int height = project.getHeight();
                        // The one-element array, the Rect and the latch are handed to
                        // SyncResultCallback so the result produced on the other thread can be
                        // read back here once the latch is released.
                        Bitmap[] bitmapHolder = {null};
                        Rect boundsHolder = new Rect();
                        CountDownLatch latch = new CountDownLatch(1);
                        PathStroker.strokeAsync(brush, color, shapePath, strokeWidth, width, height, new SyncResultCallback(bitmapHolder, boundsHolder, latch));
                        Bitmap maskBmp = null;
                        try {
                            // await returns false on timeout without throwing, so after five
                            // seconds the holders are read anyway; if nothing was written,
                            // bitmapHolder[0] is still null and the fallback path stroke below is
                            // used.
                            latch.await(5, TimeUnit.SECONDS);
                            maskBounds.set(boundsHolder);
                            maskBmp = bitmapHolder[0];
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag; maskBmp stays null, so the fallback
                            // stroke is pushed.
                            Thread.currentThread().interrupt();
                        }
                        if (maskBmp != null) {
                            stagePainter.pushMaskBitmap(maskBmp, maskBounds, 1);
                        } else {
                            // Fallback: the shape paint in the parsed color, drawn along the path
                            // with the paint's own style instead of the brush.
                            Paint paint = new Paint(shapeView.getShapePaint());
                            paint.setColor(color);
                            Rect bounds = this$02.computeBounds(shapePath, paint.getStrokeWidth(), project.getWidth(), project.getHeight());
                            stagePainter.pushPath(shapePath, paint, bounds, 1);
                        }
                        // What was pushed is the copy made above, so clearing the shape view's
                        // path and matrix here does not alter the committed shape.
                        shapeView.shapePath.reset();
                        shapeView.shapeMatrix.reset();
                        shapeView.shapePath.reset();
                        shapeView.cornerRadius = 0.0f;
                        shapeView.resetState();
                        // Tool mode 3 keeps its point list and only moves each point to -2000,
                        // -2000; any other mode falls back to mode 1, with every origin, center
                        // and current coordinate set to -2000.
                        if (shapeView.toolMode != 3) {
                            shapeView.toolMode = 1;
                            shapeView.originX = -2000.0f;
                            shapeView.originY = -2000.0f;
                            shapeView.moveCenterX = -2000.0f;
                            shapeView.moveCenterY = -2000.0f;
                            shapeView.currentX = -2000.0f;
                            shapeView.currentY = -2000.0f;
                        } else {
                            Iterator<PointF> it = shapeView.points.iterator();
                            while (it.hasNext()) {
                                it.next().set(-2000.0f, -2000.0f);
                            }
                            shapeView.pointMode = 1;
                        }
                        // Redraws the now empty shape view.
                        shapeView.invalidate();
                    }
                }
                return;
        }
    }
}
