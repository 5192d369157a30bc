/*
 * Draws a stringy stroke: each dab is nudged by a small random offset and joined to the previous
 * dab. It is then joined by lines to up to fifteen of the most recently stored dabs. Only dabs
 * after the first are stored, so points9 holds one entry fewer than pointCount. reset() clears the
 * list and the count, so the next dab starts unlinked. Each line drawn widens the dirty rectangle.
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

public class StringyBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<Point2> points9 = new LinkedList<Point2>();
	public int pointCount = 0;

	@Override
	public AbstractBrush createBrush() {
		StringyBrush b = new StringyBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	public StringyBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}

	@Override
	public void reset() {
		super.reset();
		points9.clear();
		pointCount = 0;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
			float height, int strokeColor, boolean draw) {

		paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
		paint.setColor(strokeColor);

		// Offsets fall in [-2.5, 2.5) on each axis, and the nudged point is the one stored and
		// kept as the next lastX and lastY.
		x += 5 * (Math.random() - 0.5);
		y += 5 * (Math.random() - 0.5);

		if (pointCount > 0) {
			// Storing happens only here, so the first dab after a reset is never linked back to.
			points9.add(new Point2(x, y));

			canvas.drawLine(lastX, lastY, x, y, paint);

			{

				Path fillPath = new Path();
				fillPath.moveTo(lastX, lastY);
				fillPath.lineTo(x, y);

				Path pp = new Path();

				RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
						pp, false);
				extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
						pathBounds.bottom);
			}

			// The loop covers the last 15 entries; with 20 stored, lines go to entries 5 through
			// 19. The range includes the dab just added, which yields a zero-length line.
			int index = points9.size() - 15;
			if (index < 0)
				index = 0;

			for (int it = index; it < points9.size(); it++) {
				Point2 p = points9.get(it);
				canvas.drawLine(x, y, p.x, p.y, paint);

				{

					Path fillPath = new Path();
					fillPath.moveTo(x, y);
					fillPath.lineTo(p.x, p.y);

					Path pp = new Path();

					RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
							pp, false);
					extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
							pathBounds.bottom);
				}
				
			}
		}

		lastX = x;
		lastY = y;
		pointCount++;

	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {
		brushName = "HARMONY_STRINGY";
		super.loadPreferences(sharedPreferences);
	}

	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_STRINGY";
		super.savePreferences(preferences);
	}

}
