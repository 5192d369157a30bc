/*
 * Each dab snaps the point to the nearest vertex of a 100 px grid and draws 50 quadratic curves
 * that start and end at that vertex. Their control points are scattered from the touch point
 * toward the vertex and up to ten times that offset. The brush keeps no per-stroke state, so reset
 * only runs the base reset, and every dab is independent.
 */
package app.brush4;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.brush12.AbstractBrush;
import app.brush3.BrushUtils;
import context.AppContext;
import app.paint.PaintSettings;

/**
 * Draws lines that snap to the nearest point of a 100 px grid.
 * Lines tend to curve a bit.
 */
public class GridBrush extends AbstractBrush {

	public GridBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}
	@Override
	public AbstractBrush createBrush() {
		AbstractBrush b = new GridBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}
	@Override
	public void reset()
	{
		super.reset();
	}
	@Override
	public void drawDab(Canvas canvas, float x, float y, float pressure, float orientation, int color, boolean symmetry) {

		paint.setStrokeWidth( (2f* PaintSettings.strokeWidth) / 100f);
		paint.setColor(color);

		final float sizeX = 100;
		final float sizeY = 100;

		// Rounds to the nearest vertex; for example, x = 237 and y = 461 give (200, 500).
		final float nx = Math.round (x / sizeX) * sizeX;
		final float ny = Math.round (y / sizeY) * sizeY;

		// Ten times the offset from the touch point to the vertex, so the example above gives w =
		// -370 and h = 390. A point exactly on a vertex gives 0, and every curve then collapses
		// onto that vertex.
		final float w = (nx-x)*10;
		final float h = (ny-y)*10;

		for(float i=0; i<50; i++) {
			Path path = new Path();
			path.moveTo(nx,ny);
			float cx = (float)Math.random()*w + x;
			float cy = (float)Math.random()*h + y;
			// Because start and end coincide, each curve is a spike out of the vertex that reaches
			// halfway to its control point.
			path.quadTo (cx, cy, nx,ny);
			canvas.drawPath(path,paint);

			Path path2 = new Path();
			RectF rect = BrushUtils.computeFillBounds(paint, path, path2, false);
			extendDirtyRect(rect.left, rect.top, rect.right, rect.bottom);
		}

	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		brushName = "HARMONY_GRID";
		super.loadPreferences(prefs);
	}
	@Override
	public void savePreferences(SharedPreferences prefs) {
		brushName = "HARMONY_GRID";
		super.savePreferences(prefs);
	}

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

}
