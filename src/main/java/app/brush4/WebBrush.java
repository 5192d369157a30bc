/*
 * Draws a web: each dab is joined to the previous one, and the newest dab is linked at random to
 * stored dabs that lie within 50 px. Dabs enter points10 as pointCount counts them, so the newest
 * sits at index pointCount, and reset() clears both. Each line drawn widens the dirty rectangle.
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

public class WebBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<Point2> points10 = new LinkedList<Point2>();
	public int pointCount = 0;

	@Override
	public AbstractBrush createBrush() {
		WebBrush b = new WebBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;

	}

	public WebBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}

	@Override
	public void reset() {
		super.reset();
		points10.clear();
		pointCount = 0;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
			float height, int strokeColor, boolean draw) {

		paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
		paint.setColor(strokeColor);

		points10.add(new Point2(x, y));

		// A first dab has no predecessor to join, so it is only stored and counted.
		if (pointCount > 0) {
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

			for (int it = 0; it < points10.size(); it++) {
				Point2 p = points10.get(it);
				// Index pointCount is the dab just appended, since the list holds pointCount + 1
				// entries at this point.
				Point2 p2 = points10.get(pointCount);
				float dx = p.x - p2.x;
				float dy = p.y - p2.y;
				float distSq = dx * dx + dy * dy;
				// 2500 is 50 squared, so a dab 40 px away (1600) qualifies and one 60 px away
				// (3600) does not.
				if (distSq < 50 * 50) {

					// Only about one qualifying dab in ten is linked, which keeps the web sparse.
					if (Math.random() > 0.9) {
						canvas.drawLine(p2.x, p2.y, p.x, p.y, paint);

						{

							Path fillPath = new Path();
							fillPath.moveTo(p2.x, p2.y);
							fillPath.lineTo(p.x, p.y);

							Path pp = new Path();
							RectF pathBounds = BrushUtils.computeFillBounds(paint,
									fillPath, pp, false);
							this.extendDirtyRect(pathBounds.left, pathBounds.top,
									pathBounds.right, pathBounds.bottom);
						}
					}

				}
			}
		}

		// Saved for the connecting line of the next dab.
		lastX = x;
		lastY = y;
		pointCount++;

	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {
		// Set before delegating, so the superclass call already sees this brush's name.
		brushName = "HARMONY_WEB";
		super.loadPreferences(sharedPreferences);
	}
	

	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_WEB";
		super.savePreferences(preferences);
	}

}
