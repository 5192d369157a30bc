/*
 * Packs shapes so they do not overlap, using a list of placed circles that persists across dabs
 * until reset. Each dab tries five random points near the touch. The very first point draws the
 * inherited path and records a circle. Later points are kept only if they lie outside every
 * recorded circle and leave a large enough gap to the nearest one. A kept point gets a random star
 * whose size equals that gap and is recorded as a new circle.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;



import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.geometry.BrushPath;
import app.gesture.Point2;

import java.util.LinkedList;
import java.util.List;

public abstract class PlacedShapesBrush extends AbstractBrush {
	public Paint strokePaint2;
	/**
	 * Grows by one for each accepted placement and is emptied only in reset; every attempt scans
	 * all entries, so the cost rises with the count.
	 */
	public List<PlacedCircle> placedCircles = new LinkedList<PlacedCircle>();
	
	public PlacedShapesBrush() {
		super();
		strokePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	public void loadPreferences(SharedPreferences prefs) {
		defaultPressure = 0;
		super.loadPreferences(prefs);
	}

	@Override
	public void savePreferences(SharedPreferences prefs) {
		super.savePreferences(prefs);
	}

	@Override
	public void reset() {
		super.reset();
		placedCircles.clear();
	}

	/**
	 * Recorded free-space disc: the centre of a placed shape and the radius it occupies.
	 */
	public class PlacedCircle extends Point2 {
		public float radius;
		public PlacedCircle(float x, float y, float r) {
			super(x, y);
			this.radius = r;
		}
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float scalePressure, float rotationPressure, int color, boolean previewMode) {
		strokePaint2.setColor(color);
		
		for (int i = 0 ; i < 5 ; i++) {
			// One random offset and direction give the dab position around (x, y)
			float offset = (float)(Math.random() * 50.0 * scalePressure);
			float theta = (float)(Math.random() * 2.0 * Math.PI);
			float px = (float)(x + offset * Math.cos(theta));
			float py = (float)(y + offset * Math.sin(theta));
			
			if (placedCircles.isEmpty()) {
				// Radius 50 * scalePressure matches the scale applied to the path below.
				PlacedCircle circle = new PlacedCircle(px, py, 50 * scalePressure);
				placedCircles.add(circle);
				
				canvas.save();
				canvas.translate(px, py);
				canvas.scale(scalePressure, scalePressure);
				canvas.rotate((float)(rotationPressure));
				canvas.drawPath(path, strokePaint2);
				canvas.restore();
				
				extendDirtyRect(px - circle.radius, py - circle.radius, px + circle.radius, py + circle.radius);
			} else {
				// Find the nearest placed circle edge; give up if the point lies inside any circle
				PlacedCircle closest = null;
				float closestDist = 0;
				for (int j = 0 ; j < placedCircles.size() ; j++) {
					PlacedCircle circle2 = placedCircles.get(j);
					float dist = MathUtils.distance(circle2.x, circle2.y, px, py) - circle2.radius;
					// A negative value means the point is inside that circle, so the attempt is
					// dropped by clearing closest and stopping the scan.
					if (dist < 0) {
						closest = null;
						break;
					}
					if (closest == null || dist < closestDist) {
						closestDist = dist;
						closest = circle2;
					}
				}
				
				// At pressure 1 the gap must exceed 25; the new circle's radius equals the gap, so
				// it touches the nearest circle's edge.
				if (closest != null && closestDist > 50 * scalePressure / 2f) {
					PlacedCircle circle = new PlacedCircle(px, py, closestDist);
					placedCircles.add(circle);
					
					canvas.save();
					canvas.translate(px, py);
					// The shape scale is kept apart from the parameter, so the remaining loop
					// iterations keep the caller's pressure for their offset and thresholds.
					float shapeScale = closestDist / 50f;
					canvas.scale(shapeScale, shapeScale);
					canvas.rotate((float)(rotationPressure));
					
					// Star with a random number of points and a random inner radius
					int n = (int)(3.0 + 5.0 * Math.random());
					// a lies in [0, 0.5), so the inner radius below falls between 25 and 50.
					float a = (float)Math.random() * (1.5f - 1f);
					float increment = (2.0f * (float)Math.PI) / n;
					float radius = (1.0f - a) * 50;
					float angle = 0;
					float f = angle;
					float increment2 = (float)(increment/2f);
					
					BrushPath shape = new BrushPath();
					shape.moveTo(((int)(50.0 * Math.cos(angle))), ((int)(50.0 * Math.sin(angle))));
			        // Odd steps place inner vertices half an increment past each point, and even
			        // steps place outer ones; the last step, 2n, returns to angle 2π, which is the
			        // start.
			        for (int t = 1; t < 2 * n + 1; t++) {
			        	if (t % 2 != 0) { 
			        		shape.lineTo((int)(radius * Math.cos(f + (t / 2) * increment + increment2)),
			        							(int)(radius * Math.sin(f + (t / 2) * increment + increment2)));
			        	} else {
			        		shape.lineTo((int)(50 * Math.cos(angle + (t / 2) * increment)),
					
			        				(int)(50 * Math.sin(angle + (t / 2) * increment)));
			        	}
			        }
			        shape.close();
			        
			        Matrix m = new Matrix();
			        float rotateAngle = 0;
			        float targetCornerHardness = 0;
			        float targetCornerSize = 1;
			        m.setRotate(rotateAngle);
			        m.postSkew(targetCornerHardness, targetCornerHardness);
			        m.postScale(targetCornerSize, targetCornerSize);
			        shape.transform(m);
			        
			        canvas.drawPath(shape, strokePaint2);
					canvas.restore();
					
					// 50 * shapeScale equals the gap, so the dirty rectangle covers the star's
					// outer radius.
					extendDirtyRect(px - 50 * shapeScale, py - 50 * shapeScale,
									px + 50 * shapeScale, py + 50 * shapeScale);
				}
			}
		}
	}
}
