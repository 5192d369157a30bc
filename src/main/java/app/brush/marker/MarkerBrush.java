/*
 * A marker brush that turns touch points into a filled outline, widest in the middle and tapering
 * at both ends. startStroke clears state and records the first point. Each addPoint appends a
 * point and its BrushTip to the parallel lists points and pressures. For thick strokes, addPoint
 * rebuilds the outline on every call with computeControlPoints and buildSmoothPath, then copies it
 * into path. For thin strokes this work waits until finishStroke, which draws the final path at
 * full opacity, returns a copy of it and resets the brush.
 */
package app.brush.marker;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;



import app.bitmapcache.LineSegment;
import app.brush12.AbstractBrush;
import app.geometry.BrushPath;
import app.gesture.Point2;
import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;

import java.util.LinkedList;
import java.util.List;

import shapes.StrokeShape;

import curve.Curve;
import curve.DefaultCurveGenerator;

import brushstate.BrushResult;
import brushstate.BrushSettings;
import brushstate.BrushTip;
import brushstate.DocumentState;

/**
 * Brush class that represents a Marker brush.
 */
public class MarkerBrush extends AbstractBrush {

	// previous pressures;
	public List<BrushTip> pressures = new LinkedList<>();
	/**
	 * Outline of the stroke written by computeControlPoints: one side from start to end, then the
	 * other side from end back to start, so it forms a closed loop.
	 */
	public List<Point2> smoothedPoints = new LinkedList<>();
	
	/**
	 * Set by startStroke when strokeWidth is at most 10; such strokes build no outline until
	 * finishStroke.
	 */
	public boolean isFirstSegment = false;
	public boolean isPathStarted = false;
	public boolean hasPendingPoint = false;
	/**
	 * Only written in the thin-stroke branch of addPoint.
	 */
	public float pendingX, pendingY;
	public float lastX, lastY;
	
	/** width kept at the tapered ends (stroke width times the initial taper) */
	public float taperLength;
	/** distance covered along the stroke while building the outline */
	public int pointCount;
	/** length of the stroke, approximated by summing line segments. */
	public int strokeLength;
	
	/** Fraction of the stroke width kept at the tapered ends. */
	public float initialTaper;
	/** Taper length setting, scaled by 10 for the taper curve. */
	public float taperWidth;
	/** Stroke we draw and keep updating. */
	public BrushPath smoothPath = new BrushPath();
	
	/** The width curve used for tapering. */
	public Curve taperCurve = new DefaultCurveGenerator(); 
	
	/** Lower bound for the angle scale of a segment */
	public float minWidth = 1;

	/**
	 * The paint passed to setupPaint; startStroke copies it into strokePaint at the start of each
	 * stroke.
	 */
	public ConfigurablePaint paint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);

	public MarkerBrush() {
	}
	
	
	/**
	 * Builds a new brush with a copy of strokePaint, so the two brushes do not share one paint
	 * object.
	 */
	@Override
	public AbstractBrush createBrush() {
		ConfigurablePaint copy = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
		
		copy.copyFrom(strokePaint);
		
		return new MarkerBrush(copy, drawing, taperWidth, initialTaper);
	}
	/**
	 * Create a marker brush with the given paint and taper settings.
	 *
	 * @param p    brush's paint
	 * @param pressure unused
	 * @param taperWidth taper length setting
	 * @param initialTaper fraction of the stroke width kept at the tapered ends
	 */
    public MarkerBrush(ConfigurablePaint p, boolean pressure, float taperWidth, float initialTaper) {
		setupPaint(p, taperWidth, initialTaper);
	}
	
	public final void setupPaint(ConfigurablePaint p, float taperWidth, float initialTaper) {
		this.drawing = true;
		
		// Half the paint width times defaultScale. For example, width 10 with defaultScale 0.5
		// gives 2.5; a result of 0 becomes 1.
		this.strokeWidth = p.getStrokeWidth() / 2f * defaultScale;
		if (this.strokeWidth == 0) {
			this.strokeWidth = 1;
		}
		// Truncated to a whole number and kept at least 1, so 0.7 becomes 1 and 20.9 becomes 20.
		this.taperWidth = (int)taperWidth;
		if (this.taperWidth == 0) {
			this.taperWidth = 1;
		}
		
		paint = p;
		
		// strokePaint copies p before p is switched to FILL, so strokePaint keeps whatever style p
		// had at this point.
		strokePaint.copyFrom(p);
		
		this.initialTaper = initialTaper;
		// Width kept at the tapered ends. With strokeWidth 2.5 and initialTaper 0.2 it is 0.5.
		this.taperLength = strokeWidth * initialTaper;
		
		p.setStyle(Paint.Style.FILL);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(Color.DKGRAY);
		outlinePaint.setDither(true);
		outlinePaint.setStrokeJoin(Paint.Join.ROUND);
		outlinePaint.setStrokeCap(Paint.Cap.ROUND);
		outlinePaint.setStrokeWidth(2f);
	}

	/**
	 * Empties the point lists and length counters so the next stroke starts with no leftover
	 * geometry.
	 */
	@Override
	public void reset() {
		super.reset();
		pressures.clear();
		smoothedPoints.clear();
		strokeLength = 0;
		hasPendingPoint = false;
		isPathStarted = false;
	}

	@Override
	public void draw(Canvas canvas) {
		drawPoints(canvas, false);
	}
	@Override
	public void drawPoints(Canvas canvas, boolean finishStroke) {
		BrushPath path2 = path;
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.set(strokePaint);
		// A live preview draws a transformed copy, so the untransformed path kept for the final
		// result is left unchanged.
		if (!finishStroke) {
			path2 = new BrushPath();
			
			path2.copyFrom(path);
			path2.transform(DocumentState.getMatrix());
		}
		p.setColor(PaintSettings.color);
		// The final draw is fully opaque; the preview uses the opacity from PaintSettings.
		p.setAlpha(finishStroke ? 255 : PaintSettings.alpha);
		
		canvas.drawPath(path2, p);
	}
	/**
	 * Each setting is read under a key ending in presetIndex, with defaults of 10, 255, 20 and
	 * 0.2; saveDefaults writes these same defaults.
	 */
	@Override
	public void loadPreferences(SharedPreferences p) {
		PaintSettings.strokeWidth = p.getFloat(new StringBuilder("PREF_BRUSH_SIZE_MARKER_PRESET_").append(presetIndex).toString(), 10);
		PaintSettings.alpha = p.getInt(new StringBuilder("PREF_BRUSH_OPACITY_MARKER_PRESET_").append(presetIndex).toString(), 255);
		taperWidth = p.getFloat(new StringBuilder("PREF_MARKER_TAPER_LENGTH_PRESET_").append(presetIndex).toString(), 20f);
		initialTaper = p.getFloat(new StringBuilder("PREF_MARKER_INITIAL_TAPER_PRESET_").append(presetIndex).toString(), .2f);
		
		// Must be set before setupPaint, which uses defaultScale to derive strokeWidth.
		defaultScale = 0.5f;
		
		PaintSettings.applyToPaint();
		paint.copyFrom(PaintSettings.paint);
		strokePaint.copyFrom(PaintSettings.paint);
		
		setupPaint(strokePaint, taperWidth, initialTaper);
	}
	
	/**
	 * reset comes first so that points and pressures start empty and keep matching indexes.
	 */
	@Override
	public void startStroke(float x, float y) {
		reset();
		
		// With defaultScale 0.5, any paint width up to 40 gives a strokeWidth of at most 10 and
		// takes the deferred thin-stroke path.
		isFirstSegment = strokeWidth <= 10;
		
		startX = x;
		startY = y;
		
		strokePaint.copyFrom(paint);

		// One BrushTip is recorded for each point, so pressures.get(i) always belongs to
		// points.get(i).
		pressures.add(BrushSettings.tip);
			
		path.moveTo(startX, startY);
		smoothPath.moveTo(startX, startY);
		
		points.add(new Point2(x, y));
		((ConfigurablePaint) helper.contentBinding).copyFrom(strokePaint);
		// The helper's paint was copied before this call, so it does not include the shadow.
		strokePaint.applyShadow();
	}
	
	@Override
	public void addPoint(float x, float y) {
		LineSegment ls = new LineSegment(startX, startY, x, y);
		// Adds the distance from the previous point. The int field truncates each added length, so
		// many short moves add up to less than their true distance.
		strokeLength += ls.getLength();
		points.add(new Point2(x, y));
		pressures.add(BrushSettings.tip);
		// Thin strokes only store the previous and pending positions here; finishStroke builds
		// their outline.
		if (isFirstSegment) {
			BrushTip tip = BrushSettings.tip;
			float angle = new LineSegment(startX, startY, x, y).getAngle();
			Math.abs((angle > Math.PI ? (float)(2 * Math.PI - angle) : angle) / Math.PI);
			float angleScale = tip.angleScale;
			lastX = startX;
			lastY = startY;
			pendingX = x;
			pendingY = y;
			hasPendingPoint = true;
			
		} else {
			
			// The locks are taken in the order brush, points, smoothedPoints, so the outline is
			// rebuilt and snapshotted while no other holder of these locks changes the lists.
			synchronized (this) {
				synchronized (points) {
					synchronized (smoothedPoints) {
						computeControlPoints();
						
						
						// Snapshots of both lists, so the drawing steps below work on copies and
						// not on the shared lists.
						List<Point2> smoothPath0 = new LinkedList<Point2>();
						for (Point2 p : smoothedPoints) {
							smoothPath0.add(p);
						}
						List<Point2> all0 = new LinkedList<Point2>();
						for (Point2 p : points) {
							all0.add(p);
						}
						
						// Stays empty until at least 4 points exist, because computeControlPoints
						// returns early for fewer.
						if (!smoothPath0.isEmpty()) {
							smoothPath.rewind();
							if (drawing) {
								buildSmoothPath(smoothPath0, smoothPath);
							} else {
								Point2 p0 = smoothPath0.get(0);
								smoothPath.moveTo(p0.x, p0.y);
								for (int i = 1; i < smoothPath0.size(); i++) {
									Point2 p = smoothPath0.get(i);
									smoothPath.lineTo(p.x, p.y);
								}
								smoothPath.close();
							}
							if (all0.size() > 1) {
								LineSegment prev = new LineSegment(all0.get(1), all0.get(0));
								prev.set(all0.get(all0.size() - 2), all0.get(all0.size() - 1));
							}
			
							// the smooth path is what is being draw on the screen instead
			    			path.copyFrom(smoothPath);
			    			
						}
					}
				}
			}
		}
		
		// The current point becomes the start of the next segment's length measurement.
		startX = x;
		startY = y;
	}
	
	@Override
	public BrushResult finishStroke(Canvas canvas) {

		// A value of -1 means no peak was recorded, so full pressure is used; it is also forced to
		// 1 when pressureEffects is 1.
		if (peakPressure == -1) {
			peakPressure = 1;
		}
		if (BrushSettings.pressureEffects == 1) {
			peakPressure = 1f;
		}
		
		strokePaint.getStrokeWidth();

		// Thin strokes skipped live outlining, so their outline is computed once here from every
		// recorded point.
		if (isFirstSegment) {
			computeControlPoints();
			if (!smoothedPoints.isEmpty()) {
				smoothPath.rewind();
				if (drawing) {
					buildSmoothPath(smoothedPoints, smoothPath);
				} else {
					Point2 p0 = smoothedPoints.get(0);
					smoothPath.moveTo(p0.x, p0.y);
					for (int i = 1; i < smoothedPoints.size(); i++) {
						Point2 p = smoothedPoints.get(i);
						smoothPath.lineTo(p.x, p.y);
					}
					smoothPath.close();
				}

				// the smooth path is what is being draw on the screen instead
				path.copyFrom(smoothPath);
			}
		}

		// draw the result
		drawPoints(canvas, true);

		StrokeShape stroke = null;
		// An empty path, for example from fewer than 4 points, yields an empty BrushResult.
		if (!path.isEmpty()) {
			strokePaint.clearShadowLayer();
			stroke = createStroke();
		}

		if (stroke == null) {
			reset();
			return new BrushResult();
		}
		
		// The result holds its own copy, so later changes to path for the next stroke do not
		// affect it.
		BrushPath dup = new BrushPath();
		dup.copyFrom(path);
		BrushResult result = new BrushResult(dup, 0);
		
		reset();
		return result;
	}

	/**
	 * Writes the same fallback values that loadPreferences uses, and commits them at once.
	 */
	@Override
	public void saveDefaults(SharedPreferences p) {
		super.saveDefaults(p);
		p.edit()
			.putFloat(new StringBuilder("PREF_BRUSH_SIZE_MARKER_PRESET_").append(presetIndex).toString(), 10)
			.putInt("PREF_BRUSH_OPACITY_MARKER_PRESET_" + presetIndex, 255)
			.putFloat("PREF_MARKER_TAPER_LENGTH_PRESET_" + presetIndex, 20f)
			.putFloat("PREF_MARKER_INITIAL_TAPER_PRESET_" + presetIndex, .2f)
			.commit();
	}
	
	/**
	 * Stores the current settings under the keys that loadPreferences reads.
	 */
	@Override
	public void savePreferences(SharedPreferences p) {
		p.edit()
			.putFloat(new StringBuilder("PREF_BRUSH_SIZE_MARKER_PRESET_").append(presetIndex).toString(), PaintSettings.strokeWidth)
			.putInt("PREF_BRUSH_OPACITY_MARKER_PRESET_" + presetIndex, PaintSettings.alpha)
			.putFloat("PREF_MARKER_TAPER_LENGTH_PRESET_" + presetIndex, taperWidth)
			.putFloat("PREF_MARKER_INITIAL_TAPER_PRESET_" + presetIndex, initialTaper)
			.commit();
	}
	
	/** 
	 * Create a smooth Bezier drawing from the list of points.
	 * 
	 * @param slopePoints outline points of the stroke
	 * @param toPath path that receives the result
	 */
	public final void buildSmoothPath(List<Point2> slopePoints, BrushPath toPath) {
		BrushPath sp = new BrushPath();
		
		int ssize = slopePoints.size();
		// With input from computeControlPoints the size is always at least 12, since that method
		// returns 2e+4 points with e at least 4.
		if (ssize < 8) {
			// too few points
			return;
		}
		
		int a = 1;
		// b marks where the first side of the outline ends and the second side begins.
		int b = ssize / 2;
		Point2 p0 = slopePoints.get(a);
		sp.moveTo(p0.x, p0.y);
		
		// Walks the first side in steps of 3. Each curve uses points i and i+1 as controls and
		// ends at the midpoint of points i+1 and i+3. Trace for 12 points: b is 6, so the curves
		// are (2,3,mid of 3 and 5); at i=5 nothing is added.
		for (int i = 2; i < b; ) {
			int ix = 3 + i;
			if (ix < b) {
				Point2 p1 = slopePoints.get(i + 0);
				Point2 p2 = slopePoints.get(i + 1);
				Point2 p3 = slopePoints.get(ix);
				Point2 p2p3mid = new LineSegment(p2, p3).getMidpoint();
				sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p2p3mid.x, p2p3mid.y);
			} else { 
				int ix2 = i + 2;
				if (ix2 < b) {
					Point2 p1 = slopePoints.get(i + 0);
					Point2 p2 = slopePoints.get(i + 1);
					Point2 p3 = slopePoints.get(ix2);
					sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
				}
			}
			i = ix;
		}
		
		
		// Crosses the far end of the stroke from the first side to the second. With 12 points this
		// is the curve through points 5, 6 and 7.
		Point2 p1 = slopePoints.get(b - 1);
		Point2 p2 = slopePoints.get(b + 0);
		Point2 p3 = slopePoints.get(b + 1);
		sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		
		// The same stepping along the second side. With 12 points, i=7 adds (7,8,mid of 8 and 10),
		// and i=10 adds nothing.
		for (int i = b + 1; i < ssize - 1;) {
			int ix = 3 + i;
			if (ix < ssize) {
				p1 = slopePoints.get(i + 0);
				p2 = slopePoints.get(i + 1);
				p3 = slopePoints.get(ix);
				Point2 p2p3mid = new LineSegment(p2, p3).getMidpoint();
				sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p2p3mid.x, p2p3mid.y);
			} else { 
				int ix2 = i + 2;
				if (ix2 < ssize - 1) {
					p1 = slopePoints.get(i + 0);
					p2 = slopePoints.get(i + 1);
					p3 = slopePoints.get(ix2);
					sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
				}
			}
			i = ix;
		}
		// Closes the loop through the last point and point 0, and returns to point 1, where the
		// path began.
		p1 = slopePoints.get(ssize - 1);
		p2 = slopePoints.get(0);
		p3 = slopePoints.get(a);
		sp.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
		sp.close();
		toPath.copyFrom(sp);
	}

	/**
	 * Compute the outline points on both sides of the stroke and
	 * store them in smoothedPoints.
	 */
	public final void computeControlPoints() {
		int s = points.size();
		// Fewer than 4 points leaves smoothedPoints unchanged from the previous call.
		if (s < 4) {
			return;
		}
		float taper = taperLength;
		float taperWidth = this.taperWidth;
		
		// Flat tip mode removes the end width and shortens the taper to a quarter. Both changes
		// apply only to the local copies.
		if (BrushSettings.flatTipMode) {
			taper = 0;
			taperWidth /= 4f;
		}
		
		smoothedPoints.clear();
		pointCount = 0;
		
		List<Point2> even = new LinkedList<Point2>();
		List<Point2> odd = new LinkedList<Point2>();
		
		Point2 p0 = points.get(0);
		Point2 p1 = points.get(1);
		
		LineSegment ls = new LineSegment(p0, p1);
		float angle = ls.getAngle();
		BrushTip tip3 = pressures.get(0);
		if (tip3 == null) {
			tip3 = new BrushTip(0);
		}
		float scale = tip3.angleScale;
		// The angle is folded into the range 0 to π and divided by π, so 3π/2 becomes 0.5. It is
		// then scaled by the tip's angleScale and clamped to minWidth.
		float a2 = (float) Math.abs((angle > Math.PI ? (float)(2 * Math.PI - angle) : angle) / Math.PI);
		float angleScaled = a2 * scale;
		
		if (angleScaled < minWidth)  {
			angleScaled = minWidth;
		}
		
		float pressure = pressures.get(0).pressure;
		// Pressure is ignored only when minWidth is below 1; with the default of 1, the tip's
		// pressure is used.
		if (minWidth < 1) {
			pressure = 1;
		}
		
		// The start cap uses only the end width taper, not the full stroke width.
		float width = angleScaled * taper * pressure;

		
		// edge points at the start of the stroke
		float xa0 = (float)(p0.x + (1 * width) * Math.cos(angle + Math.PI / 2));
		float ya0 = (float)(p0.y + (1 * width) * Math.sin(angle + Math.PI / 2));
		float xb0 = (float)(p0.x + (1 * width) * Math.cos(angle - Math.PI / 2));
		float yb0 = (float)(p0.y + (1 * width) * Math.sin(angle - Math.PI / 2));
		
		
		// Second pair of start points, moved forward by half the first segment along its
		// direction.
		float xa1 = (float)(xa0 + (ls.getLength() / 2) * Math.cos(angle));
		float ya1 = (float)(ya0 + (ls.getLength() / 2) * Math.sin(angle));

		float xb1 = (float)(xb0 + (ls.getLength() / 2) * Math.cos(angle));
		float yb1 = (float)(yb0 + (ls.getLength() / 2) * Math.sin(angle));

		even.add(new Point2(xa0, ya0));
		odd.add(new Point2(xb0, yb0));
		even.add(new Point2(xa1, ya1));
		odd.add(new Point2(xb1, yb1));
		
		// Rounds the count down to 4 plus a multiple of 3: 4 and 5 give 4, 7 gives 7, 9 gives 7,
		// 10 gives 10. The loop then emits e-2 middle points.
		int e = (s - 4) / 3 * 3 + 4;
		for (int i = 0; i < e; ) {
			tip3 = pressures.get(i);
			if (tip3 == null) {
				tip3 = new BrushTip(0);
			}
			p0 = points.get(i);
			if (i + 1 >= e) {
				break;
			}
			p1 = points.get(i + 1);
			if (i + 2 >= e) {
				break;
			}
			Point2 p2 = points.get(i + 2);
			
			ls.set(p0, p1);
			// Running distance from the start, truncated to int for each segment.
			pointCount += ls.getLength();
			
			float taperAlpha;
			// In the first half, width grows with distance from the start; in the second half,
			// with distance left to the end. The curve's result is added on top of taper, with
			// taperWidth times 10 as its third argument, for example 200 for the default of 20.
			if (pointCount < strokeLength / 2) {
				taperAlpha = taperCurve.evaluate(strokeWidth - taper, pointCount, taperWidth * 10) + taper;
			} else { 
				taperAlpha = taper + taperCurve.evaluate(strokeWidth - taper, strokeLength - pointCount, taperWidth * 10);
			}
			
			scale = tip3.angleScale;
			// This uses the direction from the previous pass, or the first segment on the first
			// pass; the new direction is found only after the width.
			a2 = angle;
			if (a2 > Math.PI) {
				a2 = (float)(2 * Math.PI - angle);
			}
			a2 = (float) Math.abs(a2 / Math.PI); 
			angleScaled = a2 * scale;
			if (angleScaled < minWidth)  {
				angleScaled = minWidth;
			}
			
			pressure = pressures.get(i).pressure;
			if (minWidth < 1) {
				pressure = 1;
			}
			
			width = angleScaled * taperAlpha * pressure;
			
			// The direction from the point before p1 to the point after it sets the perpendicular
			// used to offset the edge points around p1.
			ls.set(p0, p2);
			
			angle = ls.getAngle();
			xa0 = (float)(p1.x + (1 * width) * Math.cos(angle + Math.PI / 2));
			ya0 = (float)(p1.y + (1 * width) * Math.sin(angle + Math.PI / 2));
			xb0 = (float)(p1.x + (1 * width) * Math.cos(angle - Math.PI / 2));
			yb0 = (float)(p1.y + (1 * width) * Math.sin(angle - Math.PI / 2));
			

			
			
			even.add(new Point2(xa0, ya0));
			// The second side is prepended, so its list runs from the end of the stroke back to
			// the start, which closes the loop when the lists are joined.
			odd.add(0, new Point2(xb0, yb0));
			
			i += 1;
		}

		// The end cap uses the last segment counted within e, not the final recorded point when s
		// exceeds e.
		p0 = points.get(e - 2);
		p1 = points.get(e - 2 + 1);
		
		ls.set(p0, p1);
		angle = ls.getAngle();
		
		tip3 = pressures.get(e - 2);
		if (tip3 == null) {
			tip3 = new BrushTip(0);
		}
		pressure = tip3.pressure;
		if (minWidth < 1) {
			pressure = 1;
		}

		// edge points at the end of the stroke
		xa0 = (float)(p1.x + (1 * pressure) * Math.cos(angle + Math.PI / 2));
		// The end edge points are offset by the pressure value alone, not by a computed width.
		ya0 = (float)(p1.y + (1 * pressure) * Math.sin(angle + Math.PI / 2));
		xb0 = (float)(p1.x + (1 * pressure) * Math.cos(angle - Math.PI / 2));
		yb0 = (float)(p1.y + (1 * pressure) * Math.sin(angle - Math.PI / 2));
		
		
		// Extends past the last point by half the final segment, mirroring the start cap.
		xa1 = (float)(xa0 + (ls.getLength() / 2) * Math.cos(angle));
		ya1 = (float)(ya0 + (ls.getLength() / 2) * Math.sin(angle));

		xb1 = (float)(xb0 + (ls.getLength() / 2) * Math.cos(angle));
		yb1 = (float)(yb0 + (ls.getLength() / 2) * Math.sin(angle));
		
		even.add(new Point2(xa0, ya0));
		odd.add(0, new Point2(xb0, yb0));
		even.add(new Point2(xa1, ya1));
		odd.add(0, new Point2(xb1, yb1));

		// Joins the first side forward with the second side reversed, giving e+2 points on each
		// side.
		for (Point2 p : even) {
			smoothedPoints.add(p);
		}
		for (Point2 p : odd) {
			smoothedPoints.add(p);
		}
	}

}
