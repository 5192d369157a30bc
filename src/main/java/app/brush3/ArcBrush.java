/*
 * Draws a stroke as thin arcs or pie wedges around a centre fixed at the first drawn dab. Only
 * every (gridSize+1)th dab draws. Each drawn dab aims a 30° arc at the current point, takes its
 * radius from that point snapped to the grid, and widens the dirty rect by the shape's bounds.
 * reset() re-arms the centre.
 */
package app.brush3;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.bitmapcache.LineSegment;
import app.brush12.AbstractBrush;
import context.AppContext;

public class ArcBrush extends AbstractBrush {
	public float startX2;
	public float startY2;
	public Paint paint;
	public int gridSize;
    public int fillChance;
    public boolean firstDraw;
	public int stepCount;

    public ArcBrush(){
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	gridSize = 2;
    	fillChance = 90;
    	firstDraw = true;
		stepCount = 0;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5f);
	}
	
	@Override
	public AbstractBrush createBrush(){
		ArcBrush brush = new ArcBrush();
		brush.loadPreferences(AppContext.preferences2);
		return brush;
	}

	public void reset(){
		super.reset();
		firstDraw = true;
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float scale, float angle, int color, boolean clearCanvas) {
		// With gridSize 2, the first two calls return early, and the third draws and restarts the
		// count.
		stepCount++;
		if(stepCount <= gridSize){
			return;
		}
		stepCount = 0;

		boolean isFill = (float)Math.random() * 100 < 0;
		// At fillChance percent (90 by default), drawArc gets useCenter, which closes the arc into
		// a wedge at the centre.
		boolean needReset = isFill || (float)Math.random() * 100 < fillChance;
		if(isFill){
			paint.setStyle(Paint.Style.FILL);
		}
		else{
			// The stroke width is random in [0, 4) on each drawn dab.
			paint.setStrokeWidth((float)Math.random() * 4);
			paint.setStyle(Paint.Style.STROKE);
		}
		paint.setColor(color);
		
		if(firstDraw){
			startX2 = x;
			startY2 = y;
		}
		// Direction, in degrees, from the fixed centre to the current point.
		float toAngle = (float) Math.toDegrees(new LineSegment(startX2, startY2, x, y).getAngle());
		
		int gridX1 = Math.round(x / gridSize);
		int gridX2 = gridX1 * gridSize;
		int gridY1 = Math.round(y / gridSize);
		int gridY2 = gridY1 * gridSize;
		
		// The larger axis offset: with centre (0,0), point (17,6) and gridSize 2, the point snaps
		// to (18,6) and the radius is 18.
		int ir = (int)Math.max(Math.abs(startX2 - gridX2), Math.abs(startY2 - gridY2));
		RectF rect = new RectF(startX2 - ir, startY2 - ir, startX2 + ir, startY2 + ir);
		float angle2 = toAngle - 15;
		float sweepAngle = 30;
		canvas.drawArc(rect, angle2, sweepAngle, needReset, paint);
		
		Path path = new Path();
		// Rebuilds the drawn shape, adding the wedge edges when needReset, only to measure the
		// bounds for the dirty rect.
		path.addArc(new RectF(startX2 - ir, startY2 - ir, startX2 + ir, startY2 + ir), angle2, sweepAngle);
		if(needReset){
			double dx1 = (float)Math.toRadians(angle2);
			double dx2 = (float)(Math.toRadians(sweepAngle) + dx1);
			path.moveTo(startX2, startY2);
			path.lineTo(startX2 + (float)Math.cos(dx1) * ir, startY2 + (float)Math.sin(dx1) * ir);
			path.lineTo(startX2 + (float)Math.cos(dx2) * ir, startY2 + (float)Math.sin(dx2) * ir);
			path.close();
		}
		
		Path returnPath = new Path();
		RectF bounds = BrushUtils.computeFillBounds(paint, path, returnPath, false);
		extendDirtyRect(bounds.left, bounds.top, bounds.right, bounds.bottom);

		firstDraw = false;
	}
	
	public void loadPreferences(SharedPreferences prefs) {
		// Set before the superclass call so that call sees this name.
		brushName = "PI";
		defaultPressure = 0;
		super.loadPreferences(prefs);
	}
	public void savePreferences(SharedPreferences prefs) {
		brushName = "PI";
		super.savePreferences(prefs);
	}
}
