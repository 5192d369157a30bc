/*
 * Turns a two-finger gesture into canvas pan, pinch scale and rotation. startTracking snapshots
 * the finger line and CanvasState into static fields, and each trackMove compares the new line
 * with that snapshot and passes the result to CanvasState.update. Because the state is shared,
 * startTracking must run before each gesture's moves.
 */
package app.gesture;

import android.graphics.Matrix;
import android.graphics.Paint;

import canvas.CanvasState;

public class GestureTracker {

	public static float baseScale;
	public static float originX, scale;
	public static float unitSize;
	public static float originY;
	public static float startAngle;
	public static float anchorX;
	public static float anchorY;
	public static boolean rotated;
	public static Line line;

	static {
		
		new Matrix();
		
		new Paint(1);
		
		new Paint(1);
		
		new Paint(1);
		
		line = new Line(0, 0, 0, 0);

	}

	/**
	 * As assigned below, originX keeps the start rotation, originY and unitSize keep the start
	 * translation, and scale keeps the start finger distance.
	 */
	public static void startTracking(float x1, float y1, float x2, float y2) {
		
		line.setPoints(x1, y1, x2, y2);
		
		startAngle = line.angle();
		
		
		baseScale = CanvasState.scale;
		
		originX = CanvasState.rotation;
		
		scale = line.length();
		
		originY = CanvasState.translateX;
		
		unitSize = CanvasState.translateY;
		
		Point2 p = line.reflectedPoint();
		
		
		anchorX = p.x;
		
		anchorY = p.y;
		
		rotated = false;
		
		
	}

	public static void trackMove(float x1, float y1, float x2, float y2) {
		
		line.setPoints(x1, y1, x2, y2);

		Point2 p = line.reflectedPoint();
		
		Matrix matrix = new Matrix();
		
		matrix.postRotate(-CanvasState.rotation);
		
		float x = p.x - anchorX;
		
		float y = p.y - anchorY;
		
		// The reflected point's movement is divided by the scale and rotated back by the canvas
		// rotation, so the pan is in canvas units before it is added to the start translation.
		float[] array = { x / CanvasState.scale, y / CanvasState.scale };
		
		matrix.mapPoints(array);
		
		float xx = array[0];
		
		float yy = array[1];
		
		float tx = CanvasState.mirrorX * xx + originY;
		
		float ty = yy + unitSize;
		
		if (!rotated) {
			
			double current = Math.toDegrees(line.angle());
			
			// The change is wrapped into -180..180 so that a line crossing 0/360 does not read as
			// a near full turn.
			double d = Math.toDegrees(startAngle) - current;
			while (d < -180) {
				d += (float) 360;
			}
			while (d > 180) {
				d -= (float) 360;
			}
			// Rotation only starts once the angle has moved past a small threshold.
			if (Math.abs((float) d) > 0.31415927f) {
				rotated = true;
			}
		}
		if (rotated) {
			
			float angle = (float) (Math.toDegrees(line.angle() - startAngle)
					+ originX);
			
			
			
			
			
			// Scale follows the finger distance ratio: a start length of 100, a baseScale of 1.5
			// and a current length of 200 give 3.0.
			CanvasState.update(tx, ty, line.length() * baseScale / scale,
					angle,
					CanvasState.width / 2,
					CanvasState.height / 2);

		} else {
			
			CanvasState.update(
					tx,
					ty,
					line.length() * baseScale / scale,
					originX,
					CanvasState.width / 2,
					CanvasState.height / 2);
					
		}

	}

}
