/*
 * Draws shading: each dab is joined to the previous one, and the newest dab is joined by a
 * straight line to every stored dab close enough to it, so dense scribbles build up hatching. Dabs
 * are appended to points6 as pointCount counts them, which keeps the newest at index pointCount.
 * reset() clears both.
 */
package app.brush4;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.LinkedList;
import java.util.List;

import app.brush12.AbstractBrush;
import app.brush3.BrushUtils;
import context.AppContext;
import app.gesture.Point2;
import app.paint.PaintSettings;

public class ShadedBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<Point2> points6 = new LinkedList<Point2>();
	public int pointCount = 0;

	@Override
	public AbstractBrush createBrush() {
		ShadedBrush b = new ShadedBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	public ShadedBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}

	@Override
	public void reset() {
		super.reset();
		points6.clear();
		pointCount = 0;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
			float height, int strokeColor, boolean draw) {

		paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
		paint.setColor(strokeColor);

		points6.add(new Point2(x, y));

		// A first dab has nothing to join, so it is only stored and counted.
		if (pointCount > 0) {
			canvas.drawLine(lastX, lastY, x, y, paint);

			{

				Path fillPath = new Path();
				fillPath.moveTo(lastX, lastY);
				fillPath.lineTo(x, y);

				Path pp = new Path();

				RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
						pp, false);
				// Every line drawn widens the dirty rectangle by its returned bounds.
				extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
						pathBounds.bottom);
			}

			for (int it = 0; it < points6.size(); it++) {
				Point2 p = points6.get(it);
				// This is the dab just appended, since points6 holds pointCount + 1 entries here.
				Point2 p2 = points6.get(pointCount);
				float dx = p.x - p2.x;
				float dy = p.y - p2.y;
				float distSq = dx * dx + dy * dy;
				// The cut-off of 5000 on squared distance is about 70.7 px. A dab 60 px away
				// (3600) is joined and one 80 px away (6400) is not. The newest dab also matches
				// itself and draws a zero-length line.
				if (distSq < 50 * 100) {
					canvas.drawLine(p2.x, p2.y, p.x, p.y, paint);
					
					{

						Path fillPath = new Path();
						fillPath.moveTo(p2.x, p2.y);
						fillPath.lineTo(p.x, p.y);

						Path pp = new Path();

						RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
								pp, false);
						extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
								pathBounds.bottom);
					}
					
					
					
				}
			}
		}

		// Kept for the connecting line of the next dab.
		lastX = x;
		lastY = y;
		pointCount++;

	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {
		brushName = "HARMONY_SHADED";
		super.loadPreferences(sharedPreferences);
	}

	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_SHADED";
		super.savePreferences(preferences);
	}

}
