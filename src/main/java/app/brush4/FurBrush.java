/*
 * Draws fur: each dab is joined to the previous dab by a thin line, then short hairs are scattered
 * around the new dab for stored dabs that lie near it. Every dab goes into points7 and is counted
 * in pointCount, so the newest dab always sits at index pointCount. reset() clears both together
 * to keep that true.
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

public class FurBrush extends AbstractBrush {

	public float lastY;
	public float lastX;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public List<Point2> points7 = new LinkedList<Point2>();
	public int pointCount = 0;

	@Override
	public AbstractBrush createBrush() {
		FurBrush b = new FurBrush();
		b.loadPreferences(AppContext.preferences2);
		return b;
	}

	public FurBrush() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0.1f);
	}

	@Override
	public void reset() {
		super.reset();
		points7.clear();
		pointCount = 0;
	}

	
	
	@Override
	public void drawDab(Canvas canvas, float x, float y, float width,
			float height, int strokeColor, boolean draw) {

		// Width scales with the global setting; for example, a strokeWidth of 50 gives a 1.0 px
		// line.
		paint.setStrokeWidth(PaintSettings.strokeWidth * 2.0f / 100.0f);
		paint.setColor(strokeColor);
		
		
		points7.add(new Point2(x, y));

		// The first dab after a reset has no predecessor, so it is only stored and counted.
		if (pointCount > 0) {
			canvas.drawLine(lastX, lastY, x, y, paint);

			{

				Path fillPath = new Path();
				fillPath.moveTo(lastX, lastY);
				fillPath.lineTo(x, y);

				Path pp = new Path();

				RectF pathBounds = BrushUtils.computeFillBounds(paint, fillPath,
						pp, false);
				// Each drawn segment widens the dirty rectangle by the bounds returned for it.
				extendDirtyRect(pathBounds.left, pathBounds.top, pathBounds.right,
						pathBounds.bottom);
			}

			for (int it = 0; it < points7.size(); it++) {
				Point2 p = points7.get(it);
				// points7 holds pointCount + 1 entries here, so this is the dab just added.
				Point2 p2 = points7.get(pointCount);
				float dx = p.x - p2.x;
				float dy = p.y - p2.y;
				float distSq = dx * dx + dy * dy;
				if (distSq < 20 * 100) {
					
					// Nearer points are likelier to grow a hair: at distSq 500 the threshold is
					// 0.25, so roughly three calls in four pass.
					if (Math.random() > distSq / (20 * 100.0f)) {
						
						// Each hair is centred on the current dab and reaches half the offset each
						// way, so its length equals the distance to the stored point.
						float x0 = x + dx * 0.5f;
						float y0 = y + dy * 0.5f;
						float x1 = x - dx * 0.5f;
						float y1 = y - dy * 0.5f;
						
					canvas.drawLine(x0, y0, x1, y1,
							paint);
					
					{

						Path fillPath = new Path();
						fillPath.moveTo(x0, y0);
						fillPath.lineTo(x1, y1);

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
		// Set before delegating, so the superclass call already sees this brush's name.
		brushName = "HARMONY_FUR";
		super.loadPreferences(sharedPreferences);
	}
	
	@Override
	public void savePreferences(SharedPreferences preferences) {
		brushName = "HARMONY_FUR";
		super.savePreferences(preferences);
	}

}
