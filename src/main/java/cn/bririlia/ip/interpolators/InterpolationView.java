/*
 * Plots a Curve as a graph inside the view: a faint grid with an anti-diagonal reference line,
 * then the curve sampled at 22 evenly spaced steps and smoothed into cubic Bezier segments. draw()
 * works out the size, stores it in viewWidth and viewHeight, and getPath() then reads them, so
 * getPath() gives a meaningful path only after a draw has set them. The mirror flag and the
 * interpolator are read again on every draw. setInterpolator() schedules a redraw itself, while
 * changes made through setMirror() or setDrawGrid() appear only at the next redraw.
 */
package cn.bririlia.ip.interpolators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

import app.bitmapcache.LineSegment;
import app.geometry.BrushPath;
import app.gesture.Point2;

import curve.Curve;
import curve.MirrorInterpolator;

public class InterpolationView extends View
{
	public Curve interpolator;
	public int viewWidth;
	public int viewHeight;
	public Paint fillPaint;
	public Paint curvePaint;
	public Paint gridPaint;
	public Paint diagonalPaint;
	public boolean mirror = false;
	public boolean drawGrid = true;
	public Paint blackPaint;


	public InterpolationView(Context context, AttributeSet attributes)
	{
		super(context, attributes);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		// Alpha 20 of 255 makes the full-canvas wash drawn by drawPaint() a faint tint.
		fillPaint.setAlpha(20);

		this.blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setStyle(Paint.Style.FILL);
		blackPaint.setColor(Color.BLACK);
		
		curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		curvePaint.setColor(Color.WHITE);
		curvePaint.setDither(true);
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setStrokeJoin(Paint.Join.ROUND);
		curvePaint.setStrokeCap(Paint.Cap.ROUND);
		curvePaint.setStrokeWidth(2);
		
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.DKGRAY);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		
		diagonalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		diagonalPaint.setColor(Color.WHITE);
		diagonalPaint.setStyle(Paint.Style.STROKE);
		diagonalPaint.setAlpha(50);
		diagonalPaint.setStrokeWidth(1);
	}
	

	@Override
	public void draw(Canvas canvas)
	{
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		if (viewWidth == 0 || viewHeight == 0)
		{
			// the view reported no size, fall back to the canvas size
			viewWidth = canvas.getWidth();
			viewHeight = canvas.getHeight();
			
			// A retry is posted every 60 ms while the width is zero, or while the height is zero
			// and the view is visible; the draw is skipped until then.
			if (viewWidth == 0 || (viewHeight == 0 && getVisibility() == View.VISIBLE))
			{
				// still no size, try again later
				postInvalidateDelayed(60);
				return;
			}
		}
		
		// draw grid
		if (drawGrid)
		{
			canvas.drawPaint(fillPaint);
			canvas.drawRect(0, 0, viewWidth, viewHeight, gridPaint);
			// Grid lines sit every 5 px, and the border rect covers the edges; a 100 px wide view
			// gets 19 vertical lines, at 5, 10, ... 95.
			for (int v = 5; v < viewWidth; v += 5)
			{
				canvas.drawLine(v, 0, v, viewHeight, gridPaint);
			}
			for (int h = 5; h < viewHeight; h += 5)
			{
				canvas.drawLine(0, h, viewWidth, h, gridPaint);
			}
			// Runs from bottom-left to top-right as a reference line, in the same flipped y axis
			// that the curve uses.
			canvas.drawLine(0, viewHeight, viewWidth, 0, diagonalPaint);
		}

		canvas.drawPath(getPath(), curvePaint);
	}
	

	public Path getPath()
	{
		// generate the curve path
		BrushPath drawLine = new BrushPath();
		
		// generate raw points first
		LinkedList<Point2> generatedPoints = new LinkedList<Point2>();
		for (int h = 0; h <= 21; h++)
		{
			Curve ip = interpolator;
			if (mirror)
			{
				// The wrapper is rebuilt for every sample, so toggling mirror takes effect at the
				// next getPath() call and no state is cached.
				ip = new MirrorInterpolator(interpolator);
			}
			float x = (viewWidth / 21.0f * h);
			// interpolate() returns a value scaled to viewHeight for step h of 21; subtracting it
			// from viewHeight flips the axis so larger values plot higher on screen.
			float y = viewHeight - ip.interpolate(viewHeight, h, 21);
			generatedPoints.add(new Point2(x, y));
		}

		BrushPath splatted = new BrushPath();
		
		// join the points with cubic bezier segments
		int vectorlen = generatedPoints.size();
		// Fewer than four points cannot form a cubic segment, and then an empty path is returned;
		// with the fixed 22 samples this branch is always taken.
		if (vectorlen >= 4)
		{
			Point2 startPoint = generatedPoints.get(0);
			
			splatted.moveTo(startPoint.x, startPoint.y);
			
			// With 22 points, i takes 1, 4, 7, 10, 13, 16, 19; the first six segments end at the
			// midpoint between points i+1 and i+3, and i = 19 falls to the else branch, which ends
			// exactly on point 21, the last sample.
			for (int i = 1; i < vectorlen; i += 3)
			{
				if (i + 3 < vectorlen)
				{
					Point2 control1 = generatedPoints.get(i);
					Point2 control2 = generatedPoints.get(i + 1);
					Point2 next = generatedPoints.get(i + 3);
					
					LineSegment ls = new LineSegment(control2, next);
					Point2 midPoint = ls.getMidpoint();
					
					splatted.cubicTo(control1.x, control1.y, control2.x, control2.y, midPoint.x, midPoint.y);
				}
				else if (i + 2 < vectorlen)
				{
					Point2 control1 = generatedPoints.get(i);
					Point2 control2 = generatedPoints.get(i + 1);
					Point2 end = generatedPoints.get(i + 2);
					
					splatted.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
				}
			}
			drawLine.addPath(splatted);
		}
		return drawLine;
	}
	

	public void setMirror(boolean mirror)
	{
		this.mirror = mirror;
	}
	

	public void setDrawGrid(boolean drawGrid)
	{
		this.drawGrid = drawGrid;
	}
	

	public void setInterpolator(Curve interpolator)
	{
		this.interpolator = interpolator;
		postInvalidate();
	}
}
