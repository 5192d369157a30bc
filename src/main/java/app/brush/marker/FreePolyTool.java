/*
 * Implements a freehand brush that fills the area enclosed by the collected points. Both drawing
 * paths put the midpoint of the first and last points before and after the point list. The curve
 * buildCurvePath writes into this.path therefore starts and ends at the same place, and a closed
 * copy of it is filled. finishStroke rebuilds that path, draws it fully opaque into the given
 * canvas, creates the stroke shape and returns a copy of the path in a BrushResult before reset
 * runs.
 */
package app.brush.marker;

import prefs.PrefsWriter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.brush12.AbstractBrush;

import brushstate.BrushResult;
import brushstate.DocumentState;

import app.geometry.BrushPath;
import app.gesture.Point2;

import java.util.LinkedList;

import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;

import app.bitmapcache.LineSegment;

import shapes.StrokeShape;

public class FreePolyTool extends AbstractBrush {
    public FreePolyTool() {
    }

    @Override
    public AbstractBrush createBrush() {
        return new FreePolyTool(PaintSettings.paint);
    }

    @Override
    public void drawPoints(Canvas canvas, boolean toBitmap) {
        if (!points.isEmpty()) {
            // Close the polygon through the midpoint of its first and last points
            LinkedList<Point2> extendedPoints = new LinkedList<>();
            Point2 p1 = this.points.get(0);
            Point2 p2 = this.points.get(this.points.size() - 1);
            Point2 mid = new LineSegment(p1, p2).getMidpoint();
            extendedPoints.add(mid);
            for (Point2 extendedPoint : this.points) {
                extendedPoints.add(extendedPoint);
            }
            extendedPoints.add(mid);
            buildCurvePath(extendedPoints, this.path);
            Paint pp = new Paint(1);
            pp.set(strokePaint);
            BrushPath np = new BrushPath();
            // Closing and transforming a copy leaves this.path open and in document coordinates
            // for finishStroke and later draws.
            np.copyFrom(this.path);
            np.close();
            if (!toBitmap) {
                np.transform(DocumentState.getMatrix());
            }
            pp.setColor(PaintSettings.color);
            pp.setAlpha(toBitmap ? 255 : PaintSettings.alpha);
            // The fill uses a fresh paint carrying only colour and opacity, so it keeps the
            // default fill style; the preview uses the preset opacity and the bitmap full opacity.
            Paint pf = new Paint(1);
            pf.setColor(PaintSettings.color);
            pf.setAlpha(!toBitmap ? PaintSettings.alpha : 255);
            canvas.drawPath(np, pf);
        }
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // Missing keys fall back to size 5 and opacity 255, the same values saveDefaults writes.
        PaintSettings.strokeWidth = prefs.getFloat(new StringBuilder("PREF_BRUSH_SIZE_FREE_POLY_PRESET_").append(presetIndex).toString(), 5.0f);
        PaintSettings.alpha = prefs.getInt(new StringBuilder("PREF_BRUSH_OPACITY_FREE_POLY_PRESET_").append(presetIndex).toString(), 255);
        PaintSettings.applyToPaint();
        alphaPaint.set(PaintSettings.paint);
        strokePaint.copyFrom(PaintSettings.paint);
    }

    @Override
    public BrushResult finishStroke(Canvas canvas) {
        // Requires at least one collected point, since the first and last points are read
        // directly.
        StrokeShape strokeShape = null;
        LinkedList<Point2> linkedStrokePath = new LinkedList<>();
        Point2 first = this.points.get(0);
        Point2 last = this.points.get(this.points.size() - 1);
        Point2 mid = new LineSegment(first, last).getMidpoint();
        linkedStrokePath.add(mid);
        for (Point2 point : this.points) {
            linkedStrokePath.add(point);
        }
        linkedStrokePath.add(mid);
        buildCurvePath(linkedStrokePath, this.path);
        if (peakPressure == -1.0f) {
            peakPressure = 1.0f;
        }
        peakPressure = 0.0f;
        // Draws the finished polygon into the caller's canvas untransformed and fully opaque.
        drawPoints(canvas, true);
        if (!this.path.isEmpty()) {
            strokePaint.clearShadowLayer();
            strokeShape = createStroke();
        }
        // When there is no shape, because the path is empty or createStroke gives null, the brush
        // is reset and an empty BrushResult is returned.
        if (strokeShape == null) {
            reset();
            return new BrushResult();
        }
        // The copy is made before reset, so the returned path does not share this.path.
        BrushPath p = new BrushPath();
        p.copyFrom(this.path);
        BrushResult res = new BrushResult(p, 0.0f);
        reset();
        return res;
    }

    @Override
    public void saveDefaults(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(new StringBuilder("PREF_BRUSH_SIZE_FREE_POLY_PRESET_").append(presetIndex).toString(), 5.0f);
        editor.putInt("PREF_BRUSH_OPACITY_FREE_POLY_PRESET_" + presetIndex, 255);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // The helper writes the size and returns a value to which presetIndex is appended to form
        // the opacity key.
        editor.putInt(PrefsWriter.putFloatThenKey(editor, new StringBuilder("PREF_BRUSH_SIZE_FREE_POLY_PRESET_").append(presetIndex).toString(), PaintSettings.strokeWidth,
                "PREF_BRUSH_OPACITY_FREE_POLY_PRESET_").append(presetIndex).toString(), PaintSettings.alpha);
        editor.commit();
    }

    public FreePolyTool(ConfigurablePaint brushPaint) {
        alphaPaint.set(brushPaint);
        alphaPaint.setStyle(Paint.Style.FILL);
        // strokeWidth is fixed at 1 here rather than taken from the paint.
        strokeWidth = 1.0f;
        strokePaint.copyFrom(brushPaint);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }
}
