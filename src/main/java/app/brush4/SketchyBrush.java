/*
 * Draws a sketchy stroke: each dab is joined to the previous one, and the newest dab is joined to
 * nearby stored dabs by shortened lines, each kept at random. points8 and pointCount grow
 * together, so the newest dab sits at index pointCount, and reset() clears both. Each line drawn
 * widens the dirty rectangle.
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

public class SketchyBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<Point2> points8 = new LinkedList<Point2>();
	public int pointCount = 0;

	@Override
	public AbstractBrush createBrush() {
		SketchyBrush b = new SketchyBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;

	}

	public SketchyBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}

	@Override
	public void reset() {
		super.reset();
		points8.clear();
		pointCount = 0;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
			float height, int strokeColor, boolean draw) {

		paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
		paint.setColor(strokeColor);

		points8.add(new Point2(x, y));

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

			for (int it = 0; it < points8.size(); it++) {
				Point2 p = points8.get(it);
				// points8 holds pointCount + 1 entries here, so this is the dab just added.
				Point2 p2 = points8.get(pointCount);
				float dx = p.x - p2.x;
				float dy = p.y - p2.y;
				float distSq = dx * dx + dy * dy;

				// The trim fraction falls in [0.1, 0.4) and is drawn fresh for each stored point.
				float d = (float) (0.1f + 0.3f * Math.random());

				// Because of the check below, any distSq of 2000 or more gives a threshold of at
				// least 1, which Math.random() never exceeds. Only points within about 44.7 px are
				// ever linked.
				if (distSq < 50 * 100) {

					// The chance of a link falls linearly with squared distance; for example,
					// distSq 1000 passes about half the time.
					if (Math.random() > distSq / (20 * 100.0f)) {

						// Both ends move inward by d of the gap: with d at 0.25, a link from 0 to
						// 40 is drawn from 10 to 30.
						canvas.drawLine(p2.x + d * dx, p2.y + d * dy, p.x - d
								* dx, p.y - d * dy, paint);

						
						{
							Path fillPath = new Path();
							fillPath.moveTo(p2.x + d * dx, p2.y + d * dy);
							fillPath.lineTo(p.x - d
									* dx, p.y - d * dy);

							Path pp = new Path();

							RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
									pp, false);
							extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
									pathBounds.bottom);
						}
						
					}

				}
			}
		}

		lastX = x;
		lastY = y;
		pointCount++;

	}

	@Override
	public void loadPreferences(SharedPreferences sharedPreferences) {
		brushName = "HARMONY_SKETCHY";
		super.loadPreferences(sharedPreferences);
	}

	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_SKETCHY";
		super.savePreferences(preferences);
	}

}
