/*
 * Scatters ten marks per dab within a pressure-scaled area around the touch. Each mark is a
 * quadratic curve that bends around the nearest grid point. Its opacity rises the further the
 * scattered point lies from that grid point, relative to the stored spacing. The stroked bounds of
 * every curve are added to the dirty rectangle.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.brush12.AbstractBrush;
import context.AppContext;

public class ScatterBrush extends GridBrush {

	public ScatterBrush() {
		super();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
	}

	@Override
	public AbstractBrush createBrush() {
		ScatterBrush b = new ScatterBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float scalePressure, float rotationPressure, int color,
			boolean previewMode) 
	{
		paint.setColor(color);
		int m = 255;
		paint.setAlpha((int)((float)(m * Color.alpha(color)) / (float)m));
		
		for (int i = 0 ; i < 10 ; i++) {
			// Cos and sin each use their own random angle and radius, so the points fill a square
			// up to 100 * scalePressure from the touch on each axis rather than a disc.
			int sx = (int)(x+Math.cos(2.0 * Math.PI * Math.random()) * scalePressure * 100.0 * Math.random());
			int sy = (int)(y+Math.sin(2.0 * Math.PI * Math.random()) * scalePressure * 100.0 * Math.random());
			
			int sx2 = snapToGrid(sx);
			int sy2 = snapToGrid(sy);
			float dist = Math.max(Math.abs(sx2 - sx), Math.abs(sy2 - sy));
			// Because snapping rounds to the nearest grid point, dist is at most half the spacing;
			// for example spacing 50, dist 10 and alpha 255 give 51. With spacing zero this
			// evaluates 0 / 0, and NaN casts to 0.
			paint.setAlpha((int)(dist / spacing2 * Color.alpha(color)));
			
			Path path = new Path();
			// The curve runs from the point on the grid row to the point on the grid column, using
			// the grid point as control, so it bends toward that grid point.
			path.moveTo(sx, sy2);
			path.quadTo(sx2, sy2, sx2, sy);
			
			canvas.drawPath(path, paint);
			
			
			Path bufPath = new Path();
			RectF b = BrushUtils.computeFillBounds(paint, path, bufPath, false);
			extendDirtyRect(b.left, b.top, b.right, b.bottom);
		}
	}
	
	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "GO_GRID";
		defaultPressure = 0;
		super.loadPreferences(prefs);
	}

	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "GO_GRID";
		super.savePreferences(prefs);
	}
}
