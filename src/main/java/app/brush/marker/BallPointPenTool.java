/*
 * Implements a ball-point pen brush that strokes its collected path with a round-joined paint and
 * keeps size, opacity and cap settings per preset, with each key suffixed by presetIndex.
 * loadPreferences copies the stored values into the shared PaintSettings and applies them to the
 * shared paint. It then derives alphaPaint and strokePaint from that paint at defaultScale of the
 * width, and drawPoints copies strokePaint on each draw. createBrush builds a new pen from the
 * shared paint, so preferences should be loaded first.
 */
package app.brush.marker;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.brush12.AbstractBrush;

import brushstate.DocumentState;

import app.geometry.BrushPath;

import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;

import prefs.PrefsWriter;

public class BallPointPenTool extends AbstractBrush {
    @Override
    public AbstractBrush createBrush() {
        return new BallPointPenTool(PaintSettings.paint);
    }

    @Override
    public void drawPoints(Canvas canvas, boolean toBitmap) {
        // Bitmap drawing uses the path in document coordinates. The preview draws a transformed
        // copy, so this.path itself is never moved, and multiplies the width by zoom: a 0.5 width
        // at zoom 2 is drawn 1.0 wide.
        BrushPath path = this.path;
        Paint p = new Paint(1);
        p.set(strokePaint);
        if (!toBitmap) {
            path = new BrushPath();
            path.copyFrom(this.path);
            path.transform(DocumentState.getMatrix());
            p.setStrokeWidth(strokePaint.getStrokeWidth() * DocumentState.zoom);
        }
        p.setColor(PaintSettings.color);
        // Only the preview shows the preset opacity; drawing into the bitmap is always fully
        // opaque.
        p.setAlpha(toBitmap ? 255 : PaintSettings.alpha);
        canvas.drawPath(path, p);
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        PaintSettings.strokeWidth = prefs.getFloat(new StringBuilder("PREF_BRUSH_SIZE_BALL_POINT_PEN_PRESET_").append(presetIndex).toString(), 5.0f);
        PaintSettings.alpha = prefs.getInt(new StringBuilder("PREF_BRUSH_OPACITY_BALL_POINT_PEN_PRESET_").append(presetIndex).toString(), 255);
        PaintSettings.capIndex = prefs.getInt(new StringBuilder("PREF_PEN_CAP_PRESET_").append(presetIndex).toString(), 1);
        defaultScale = 0.1f;
        PaintSettings.applyToPaint();
        alphaPaint.set(PaintSettings.paint);
        // With the default size of 5 and a defaultScale of 0.1, the stroke width becomes 0.5.
        alphaPaint.setStrokeWidth(PaintSettings.strokeWidth * defaultScale);
        strokePaint.set(alphaPaint);
    }

    @Override
    public void saveDefaults(SharedPreferences prefs) {
        super.saveDefaults(prefs);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(new StringBuilder("PREF_BRUSH_SIZE_BALL_POINT_PEN_PRESET_").append(presetIndex).toString(), 5.0f);
        editor.putInt("PREF_BRUSH_OPACITY_BALL_POINT_PEN_PRESET_" + presetIndex, 255);
        editor.putInt("PREF_PEN_CAP_PRESET_" + presetIndex, 1);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // Each helper writes one value and returns something to which presetIndex is appended to
        // form the next key, so size, opacity and cap are written in that order.
        editor.putInt(PrefsWriter.putIntThenKey(editor,
                PrefsWriter.putFloatThenKey(editor,
                new StringBuilder("PREF_BRUSH_SIZE_BALL_POINT_PEN_PRESET_").append(presetIndex).toString(), PaintSettings.strokeWidth,
                "PREF_BRUSH_OPACITY_BALL_POINT_PEN_PRESET_").append(presetIndex).toString(), PaintSettings.alpha,
                "PREF_PEN_CAP_PRESET_").append(presetIndex).toString(), PaintSettings.capIndex);
        editor.commit();
    }

    public BallPointPenTool(ConfigurablePaint brushPaint) {
        alphaPaint.set(brushPaint);
        alphaPaint.setStyle(Paint.Style.STROKE);
        // Takes half the brush width scaled by defaultScale, using 1 when the result is zero; a
        // width of 10 with a scale of 0.1 gives 0.5.
        double d = brushPaint.getStrokeWidth() / 2.0f * defaultScale;
        if (d == 0f) {
            d = 1f;
        }
        strokeWidth = (float) d;
        strokePaint.copyFrom(brushPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public BallPointPenTool() {
    }
}
