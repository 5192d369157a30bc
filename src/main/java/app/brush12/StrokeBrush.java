/*
 * A path-based stroke brush that records touch points and draws them as one Path. startStroke
 * resets state, copies the unshadowed paint into helper.contentBinding, then turns on the shadow.
 * addPoint either rebuilds the path as quadratic curves (drawing flag) or appends a straight
 * segment. finishStroke clears the shadow, snapshots the path into a StrokeShape and a
 * BrushResult, draws it and resets. Calls must go startStroke, then addPoint, then finishStroke,
 * because points and path persist between them.
 */
package app.brush12;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

import ui.binding.EditorState;
import brushstate.BrushResult;
import brushstate.BrushSettings;
import app.geometry.BrushPath;
import app.gesture.Point2;
import app.paint.ConfigurablePaint;
import app.bitmapcache.LineSegment;
import shapes.StrokeShape;

public class StrokeBrush extends AbstractBrush
{
	public StrokeBrush(ConfigurablePaint paint, boolean useHacks)
	{
		// The useHacks flag chooses the smoothed quadratic rebuild in addPoint over plain lineTo
		// segments.
		drawing = useHacks;

		strokePaint.copyFrom(paint);

		outlinePaint.setColor(Color.DKGRAY);
		outlinePaint.setDither(true);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setStrokeWidth(1);
		outlinePaint.setShadowLayer(1, 1, 1, Color.LTGRAY);
	}

	@Override
	public AbstractBrush createBrush()
	{
		ConfigurablePaint paint2 = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
		paint2.copyFrom(strokePaint);
		// The clone gets its own paint copy, so later changes to this brush's strokePaint do not
		// reach strokes already created.
		AbstractBrush brush = new StrokeBrush(paint2, this.drawing);

		return brush;
	}

	@Override
	public void reset()
	{
		points.clear();
		path.rewind();
	}

	@Override
	public void draw(Canvas canvas)
	{
		strokePaint.setAlpha(255);
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public void drawPoints(Canvas canvas, boolean isErase)
	{
		strokePaint.setAlpha(255);
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public StrokeShape createStroke()
	{
		// The path is copied so that reset() rewinding this.path leaves the stored stroke intact.
		EditorState state = helper.copy();
		BrushPath spline = new BrushPath();
		spline.copyFrom(path);
		state.recyclerView = spline;
		return new StrokeShape(createBrush(), state);
	}

	@Override
	public void startStroke(float x, float y)
	{
		reset();
		startX = x;
		startY = y;
		path.moveTo(x, y);
		ConfigurablePaint sp = (ConfigurablePaint)helper.contentBinding;
		// helper.contentBinding must be a ConfigurablePaint. It is filled before the shadow is
		// applied to strokePaint.
		sp.copyFrom(strokePaint);
		points.add(new Point2(x, y));

		strokePaint.applyShadow();
	}

	@Override
	public void addPoint(float x, float y)
	{
		points.add(new Point2(x, y));
		if (drawing)
		{
			// Rebuild the path as quadratic curves through the midpoints of the points
			BrushPath co = this.path;
			BrushPath lp = new BrushPath();
			List<Point2> los = this.points;
			int pointCount = los.size();

			// startStroke adds the first point, so smoothing starts with the second addPoint call.
			// Until then the path still holds what startStroke and any earlier rebuild left.
			if (pointCount >= 3)
			{

				Point2 point = los.get(0);
				Point2 priorPoint = point;
				lp.moveTo(point.x, point.y);
				int j = 1;
				while (j < pointCount)
				{
					// Trace with 5 points p0..p4: when j=1, p2 is moved to the midpoint of p1 and
					// p3, and quadTo uses control p1 with end p2. When j=3, only j+1 fits, so
					// quadTo uses control p3 with end p4.
					if (j + 2 < pointCount)
					{
						Point2 rawPoint = los.get(j);
						Point2 rawStartPoint = rawPoint;
						Point2 rawNextByTwo = los.get(j + 2);
						Point2 rawLinePoint = los.get(j + 1);
						Point2 dest = rawLinePoint;
						priorPoint = new LineSegment(rawStartPoint, rawNextByTwo).getMidpoint();
						// This overwrites the stored point in place, so every later rebuild starts
						// from points already moved by earlier ones.
						rawLinePoint.x = priorPoint.x;
						rawLinePoint.y = priorPoint.y;
						lp.quadTo(rawPoint.x, rawPoint.y, dest.x, dest.y);

					}
					else
					{
						if (j + 1 < pointCount)
						{
							Point2 rawPoint3 = los.get(j);
							Point2 dest = rawPoint3;
							Point2 rawNextByTwo = los.get(j + 1);
							lp.quadTo(dest.x, dest.y, rawNextByTwo.x, rawNextByTwo.y);
						}
					}
					j += 2;
				}
				// The whole path is replaced by the rebuilt one on each call, not extended.
				co.copyFrom(lp);
			}
		}
		else
		{
			path.lineTo(x, y);
		}
		startX = x;
		startY = y;
	}

	@Override
	public BrushResult finishStroke(Canvas canvas)
	{
		StrokeShape stroke = null;
		// isEmpty is false once the path holds a line or curve. With no segments, no shape is made
		// and an empty BrushResult comes back after drawing.
		if (!path.isEmpty())
		{
			// The shadow is cleared before createStroke copies strokePaint, so the saved stroke
			// and the final draw carry no shadow.
			strokePaint.clearShadowLayer();
			stroke = createStroke();
		}

		strokePaint.setAlpha(255);
		canvas.drawPath(path, strokePaint);
		if (stroke == null)
		{
			reset();
			return new BrushResult();
		}
		else
		{
			BrushPath simplified = new BrushPath();
			simplified.copyFrom(path);

			float strokeWidth = strokePaint.getStrokeWidth();
			// For example, width 4 with peakPressure 0.5 gives 2, and the result below is 2 * 2 *
			// scaleFactor. When pressureEffects is 1, pressure is ignored.
			if (BrushSettings.pressureEffects != 1)
				strokeWidth *= peakPressure;

			BrushResult object = new BrushResult(simplified, strokeWidth * 2 * scaleFactor);

			reset();
			return object;
		}
	}
}
