/*
 * Draws a filled ink stroke whose width follows pen pressure and narrows toward both ends of the
 * recent stretch of input. startStroke resets the per-stroke state and seeds the lists. Each
 * addPoint appends a point, rebuilds an outline around a sliding window of recent points and
 * appends that outline to the shared path, which drawPoints fills with a per-call copy of
 * strokePaint. finishStroke smooths all raw points into a centre line, renders once more and
 * returns a BrushResult before reset clears the state. configure derives the radius, taper length
 * and cap width the outline uses, while loadPreferences, savePreferences and bindView read, write
 * and edit the per-preset settings.
 */
package app.brush8;

import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;



import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.bitmapcache.LineSegment;
import app.geometry.BrushPath;
import app.gesture.Point2;
import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;
import app.res.AppContext;
import app.res.ResourceStrings;

import prefs.PrefsWriter;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import shapes.StrokeShape;

import curve.Curve;
import curve.DefaultCurveGenerator;

import brushstate.BrushResult;
import brushstate.BrushSettings;

import ui.binding.EditorState;

/**
 * TaperedInkBrush produces ink-drawing strokes with customisable taper length and taper starting value.
 */
public class TaperedInkBrush extends AbstractBrush {

    /**
     * Closed loop of offset points around the window, left side forward and then right side
     * backward; it is rebuilt from scratch on each addPoint once the window holds four points.
     */
    public List<Point2> outlinePoints = new LinkedList<Point2>();
    /**
     * Smoothed or straight outline built from outlinePoints; rewound before each rebuild, then
     * appended to path.
     */
    public BrushPath outlinePath = new BrushPath();
    /**
     * Called with the width above the base, a distance along the window and taperLength*10; its
     * return is added to the base radius.
     */
    public Curve easing = new DefaultCurveGenerator();
    /**
     * Sets the window size: points is trimmed to smoothingWindow*3-2 whenever it reaches
     * smoothingWindow*3, so with 8 it holds at most 23 points after addPoint.
     */
    public int smoothingWindow = 8;
    /**
     * Every input point of the stroke, never trimmed; finishStroke smooths these into the returned
     * path.
     */
    public List<Point2> rawPoints = new LinkedList<Point2>();
    /**
     * One pressure per input point, appended in step with rawPoints, so the last points.size()
     * entries belong to the current window.
     */
    public List<Float> pressures = new LinkedList<Float>();
    /**
     * Base paint the stroke returns to: reset and startStroke copy it into strokePaint, undoing
     * blended colours.
     */
    public ConfigurablePaint brushPaint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Counts drawPoints calls since the last point; addPoint and reset set it back to zero.
     */
    public int drawCount;
    /**
     * Length of the polyline through the current window only, recomputed on each addPoint.
     */
    public int totalLength;
    /**
     * Distance from the window start to the point being offset; compared with half of totalLength
     * to pick which end the taper is measured from.
     */
    public int partialLength;
    /**
     * Base radius at both caps before pressure: strokeWidth * initialTaper. A 40 px paint gives
     * strokeWidth 20, and initialTaper 0.25 then gives 5; with initialTaper 0 the caps close to a
     * point.
     */
    public float taperScale;
    /**
     * Held as a whole number of at least 1 after configure; addPoint passes ten times it to
     * easing.
     */
    public float taperLength;
    /**
     * Multiplier on strokeWidth that sets the cap width; 0 gives pointed ends.
     */
    public float initialTaper; // fractional taper length

    public TaperedInkBrush() {

    }

    /**
     * Returns a fresh brush built from a copy of strokePaint and the current taper settings, so
     * the new brush's paint is a separate object from this one.
     */
    @Override
    public AbstractBrush createBrush() {
        ConfigurablePaint cp = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
        cp.copyFrom(strokePaint);
        return new TaperedInkBrush(cp, taperLength, initialTaper);
    }

    /**
     * Derives drawing state from paint. strokeWidth is half the paint width, so 40 px gives a
     * radius of 20, and 0 becomes 1. taperLength is truncated, 40.7 to 40, with 0 raised to 1.
     * strokePaint becomes a half-alpha copy with a blur mask, brushPaint a full-alpha copy. The
     * passed paint's style is also set to fill.
     */
    public final void configure(ConfigurablePaint paint, boolean drawing, float taperLength) {
        this.drawing = drawing;
        strokeWidth = paint.getStrokeWidth() / 2.0f;
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }

        this.taperLength = (int)taperLength;
        if (this.taperLength == 0) {
            this.taperLength = 1;
        }

        strokePaint.copyFrom(paint);
        strokePaint.setAlpha((int) (paint.getAlpha()*0.5f));
        strokePaint.setBlurMask(8, 1);

        // Reads initialTaper, so callers must set it first; the constructor and loadPreferences
        // both do.
        this.taperScale = this.strokeWidth * initialTaper;

        // Styled before the copy below so brushPaint also fills.
        paint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.FILL);

        // Keeps a copy of the passed paint, not the object itself.
        brushPaint.copyFrom(paint);

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.DKGRAY);
        outlinePaint.setDither(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(2);
    }

    /**
     * initialTaper is assigned before configure because configure multiplies it into taperScale.
     */
    public TaperedInkBrush(ConfigurablePaint paint, float length, float startWidth) {
        super();
        initialTaper = startWidth;
        configure(paint, true, length);
    }

    /**
     * Clears all per-stroke state. peakPressure goes to -1 so the first pressure from addPoint
     * replaces it, and strokePaint returns to brushPaint with alpha from PaintSettings.alpha.
     * Throws a NullPointerException if helper is null.
     */
    @Override
    public void reset() {
        dirtyRect = new RectF();
        drawCount = 0;
        pressures.clear();
        // path is only rewound here, so the outlines addPoint appends pile up for the whole
        // stroke.
        path.rewind();
        outlinePath.rewind();
        points.clear();
        outlinePoints.clear();
        Objects.requireNonNull(helper);
        totalLength = 0;
        rawPoints.clear();
        peakPressure = -1;

        strokePaint.copyFrom(brushPaint);
        strokePaint.setAlpha((int) PaintSettings.alpha);
    }

    /**
     * Same as drawPoints without the centre-point flag.
     */
    @Override
    public void draw(Canvas canvas) {
        drawPoints(canvas, false);
    }

    /**
     * Fills the accumulated path with a copy of strokePaint, so the alpha and blur set here never
     * change the shared paint.
     */
    @Override
    public void drawPoints(Canvas canvas, boolean useCenterPoint) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.set(strokePaint); // copy the paint
        float mult = 1.0f;

        // In pressure modes 1 and 2 the alpha scales with the latest pen pressure: pressure 0.5
        // and flow 200 give 100.
        int mode = BrushSettings.pressureEffects;
        if (mode == 1 || mode == 2) {
            mult = BrushSettings.pressure;
        }
        int alpha = (int)(mult * PaintSettings.alpha);

        if (blendEnabled)
        {
            // Blur radius is half the stroke radius, capped at 10 and at least 1: strokeWidth 6
            // gives 3, 30 gives 10, 1 gives 1. The alpha is then held to blendStrength.
            int blur = (int)(strokeWidth < 20 ? strokeWidth/2 : 10);
            p.setMaskFilter(new BlurMaskFilter(blur < 1 ? 1 : blur, BlurMaskFilter.Blur.NORMAL));
            if (alpha > blendStrength) alpha = blendStrength;
        }

        // Upper clamp only, since the product above can pass 255.
        if (alpha > 255) alpha = 255;
        p.setAlpha(alpha);

        // With a null canvas nothing is drawn and the dirty rect is unchanged, but drawCount still
        // rises.
        if(canvas != null)
        {
            canvas.drawPath(path, p);
            RectF boundsF = new RectF();
            path.computeBounds(boundsF, false);
            // Grows the dirty region by the path bounds so the caller knows which area to redraw.
            extendDirtyRect(boundsF.left, boundsF.top, boundsF.right, boundsF.bottom);
        }

        ++drawCount;
    }

    /**
     * Pairs a snapshot of the helper state with a new brush from createBrush, so the stroke keeps
     * the paint and taper values in effect at this moment.
     */
    @Override
    public StrokeShape createStroke() {
        EditorState editorState = helper.copy();
        AbstractBrush currentBrush = createBrush();
        StrokeShape stroke;
        stroke = new StrokeShape(currentBrush, editorState);
        return stroke;
    }


    /**
     * Reads the settings for presetIndex, falling back to defaults such as size 50, flow 200 and
     * taper length 40. Paint values go into PaintSettings, which rebuilds its paint; both paints
     * copy it and configure recomputes radius, taper and cap width. The taper values are read
     * before configure so taperScale uses the new initialTaper.
     */
    @Override
    public void loadPreferences(SharedPreferences pref) {
        PaintSettings.strokeWidth = pref.getFloat(new StringBuilder("PREF_BRUSH_SIZE_TAPERED_INK_PRESET_").append(presetIndex).toString(), 50);
        PaintSettings.maxAlpha = pref.getFloat(new StringBuilder("PREF_BRUSH_OPACITY_TAPERED_INK_PRESET_").append(presetIndex).toString(), 255.0f);
        PaintSettings.alpha = pref.getInt(new StringBuilder("PREF_BRUSH_FLOW_TAPERED_INK_PRESET_").append(presetIndex).toString(), 200);
        blendStrength = pref.getInt(new StringBuilder("PREF_BRUSH_BLEND_STRENGTH_TAPERED_INK_PRESET_").append(presetIndex).toString(), 125);
        smudge = pref.getInt(new StringBuilder("PREF_BRUSH_BLEND_SMUDGE_TAPERED_INK_PRESET_").append(presetIndex).toString(), 50);
        mixIn = pref.getBoolean(new StringBuilder("PREF_BRUSH_BLEND_MIX_IN_TAPERED_INK_PRESET_").append(presetIndex).toString(), false);
        mixAmount = pref.getFloat(new StringBuilder("PREF_BRUSH_BLEND_MIX_AMOUNT_TAPERED_INK_PRESET_").append(presetIndex).toString(), 1.5f);
        fadeOut = pref.getBoolean(new StringBuilder("PREF_BRUSH_BLEND_FADE_OUT_TAPERED_INK_PRESET_").append(presetIndex).toString(), false);
        fadeRate = pref.getFloat(new StringBuilder("PREF_BRUSH_BLEND_FADE_RATE_TAPERED_INK_PRESET_").append(presetIndex).toString(), 0.05f);
        BrushSettings.pressureEffects = pref.getInt(new StringBuilder("PREF_BRUSH_PRESSURE_EFFECTS_TAPERED_INK_PRESET_").append(presetIndex).toString(), 2);

        taperLength = pref.getFloat(new StringBuilder("PREF_MARKER_TAPER_LENGTH_PRESET_").append(presetIndex).toString(), 40);
        initialTaper = pref.getFloat(new StringBuilder("PREF_MARKER_INITIAL_TAPER_PRESET_").append(presetIndex).toString(), 0);
        PaintSettings.applyToPaint();
        brushPaint.copyFrom(PaintSettings.paint);
        strokePaint.copyFrom(PaintSettings.paint);

        configure(strokePaint, true, taperLength);
    }

    /**
     * Begins a stroke at the given point after reset. The blend colour is sampled over twice the
     * radius here, against one radius in addPoint. The first pressure and point are recorded so
     * pressures, points and rawPoints start in step, and the helper's content paint copies
     * strokePaint before the shadow is applied.
     */
    @Override
    public void startStroke(float startx, float starty) {

        reset();
        startX = startx;
        startY = starty;

        // blend with the colour under the brush
        if (blendEnabled)
        {
            int color = blendColor(startX, startY, strokePaint.getColor(), (int)(strokeWidth * 2), brushPaint.getAlpha());
            strokePaint.setColor(Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
        }
        else
            strokePaint.copyFrom(brushPaint);

        pressures.add(BrushSettings.pressure);
        path.moveTo(startX, startY);
        outlinePath.moveTo(startX, startY);
        points.add(new Point2(startx,starty));
        rawPoints.add(new Point2(startx,starty));
        ((ConfigurablePaint) helper.contentBinding).copyFrom(strokePaint);
        strokePaint.applyShadow();
    }

    /**
     * Appends a point and rebuilds the tapered outline over the recent window. Each call
     * recomputes totalLength, replaces outlinePoints and outlinePath, and appends the new outline
     * to path, which drawPoints fills. With fewer than four window points only the lists grow.
     */
    @Override
    public void addPoint(float x, float y) {

        points.add(new Point2(x,y));
        rawPoints.add(new Point2(x,y));
        pressures.add(BrushSettings.pressure);
        // peakPressure keeps the highest pressure of the stroke for the width finishStroke
        // reports.
        if (BrushSettings.pressure > peakPressure)
            peakPressure = BrushSettings.pressure;

        if (blendEnabled)
        {
            int color = blendColor(x, y, strokePaint.getColor(), (int)strokeWidth, brushPaint.getAlpha());
            strokePaint.setColor(Color.argb(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)));
        }

        // Trims the window from the front: reaching 24 points with a window of 8 cuts it to 22, so
        // older points drop out of the outline while rawPoints keeps them.
        if (points.size() >= smoothingWindow*3) {
            while (points.size() > smoothingWindow*3-2) {
                points.remove(0);
            }
        }

        // The LineSegment is reused by set, so its constructor values only seed it.
        totalLength = 0;
        LineSegment segment = new LineSegment(startX, startY, x, y);

        for (int i=0; i < points.size()-1; ++i) {
            segment.set(points.get(i),points.get(i+1));
            totalLength += segment.getLength();
        }

        // generate a taper along the recent points
        if (points.size() >= 4) {
            // Four points are the fewest that yield a start cap, at least two inner offset points
            // and an end cap.
            outlinePoints.clear();
            partialLength = 0;

            LinkedList<Point2> loutline = new LinkedList<Point2>();
            LinkedList<Point2> routline = new LinkedList<Point2>();

            // project refpoints from start point and add to path
            Point2 p0 = points.get(0);

            Point2 p1 = points.get(1);

            segment = new LineSegment(p0,p1);
            float angle = segment.getAngle();
            // Start cap: two points beside p0, offset perpendicular to the first segment by the
            // first stroke pressure times taperScale; pressures.get(0) is the stroke's first
            // pressure, not the window's.
            float pp1x = (float) (p0.x + (pressures.get(0) * taperScale) * Math.cos(angle+(Math.PI/2)));
            float pp1y = (float) (p0.y + (pressures.get(0) * taperScale) * Math.sin(angle + (Math.PI / 2)));
            float pp2x = (float) (p0.x + (pressures.get(0) * taperScale) * Math.cos(angle-(Math.PI/2)));
            float pp2y = (float) (p0.y + (pressures.get(0) * taperScale) * Math.sin(angle-(Math.PI/2)));

            float half = (float) (segment.getLength()/2.0f);

            // The cap points are pushed forward by half the first segment along its direction,
            // adding control points for the curves.
            float mp1x = (float) (pp1x + half * Math.cos(angle));
            float mp1y = (float) (pp1y + half * Math.sin(angle));
            float mp2x = (float) (pp2x + half * Math.cos(angle));
            float mp2y = (float) (pp2y + half * Math.sin(angle));

            loutline.add(new Point2(pp1x,pp1y));
            routline.add(new Point2(pp2x,pp2y));
            loutline.add(new Point2(mp1x,mp1y));
            routline.add(new Point2(mp2x,mp2y));

            // Rounds the used point count down to 4 plus a multiple of 3 so the cubic steps of
            // three come out even: 10 stays 10, 11 and 12 become 10, 23 becomes 22. Up to two
            // newest points are left out of the outline.
            int end = (points.size()-4) / 3 * 3 + 4;

            // For each inner point p1 the radius runs from the base toward pressure*strokeWidth.
            // In the first half of the window the distance is from the window start, in the second
            // the distance left to the window end, so both ends narrow.
            for (int i=0; i<end; ++i) {
                p0 = points.get(i);
                if (i+1 >= end)
                    break;
                p1 = points.get(i + 1);
                if (i+2 >= end)
                    break;
                Point2 p2 = points.get(i+2);

                float radius;
                segment.set(p0,p1);
                partialLength += segment.getLength();
                if (partialLength < totalLength/2) {
                    // The index maps window index i to its recorded pressure: 30 pressures and 22
                    // points give index 8 for i=0.
                    float addition = easing.ease(
                            pressures.get(pressures.size() - points.size() + i)*strokeWidth - pressures.get(0) * taperScale,
                            partialLength, taperLength*10);
                    radius = pressures.get(0)*taperScale+addition;
                }
                else {
                    float addition = easing.ease(
                            pressures.get(pressures.size() - points.size() + i)*strokeWidth - pressures.get(0) * taperScale,
                            totalLength-partialLength, taperLength*10);
                    radius = pressures.get(0)*taperScale+addition;
                }

                // The normal uses the direction from p0 to p2, so each offset is perpendicular to
                // the curve at p1 rather than to one segment.
                segment.set(p0,p2);
                angle = segment.getAngle();
                float x1 = (float) (p1.x + radius * Math.cos(angle+(Math.PI/2)));
                float y1 = (float) (p1.y + radius * Math.sin(angle+(Math.PI/2)));
                float x2 = (float) (p1.x + radius * Math.cos(angle-(Math.PI/2)));
                float y2 = (float) (p1.y + radius * Math.sin(angle - (Math.PI / 2)));
                loutline.add(new Point2(x1,y1));
                // The right side is prepended, so it ends up reversed and the two sides join into
                // one loop.
                routline.add(0, new Point2(x2,y2));
            }

            // End cap mirrors the start cap at the last used point, with the same base offset,
            // pushed half a segment further forward.
            p0 = points.get(end-2);
            p1 = points.get(end-1);

            segment.set(p0,p1);
            angle = segment.getAngle();
            pp1x = (float) (p1.x + (pressures.get(0) * taperScale) * Math.cos(angle+(Math.PI/2)));
            pp1y = (float) (p1.y + (pressures.get(0) * taperScale) * Math.sin(angle + (Math.PI / 2)));
            pp2x = (float) (p1.x + (pressures.get(0) * taperScale) * Math.cos(angle-(Math.PI/2)));
            pp2y = (float) (p1.y + (pressures.get(0) * taperScale) * Math.sin(angle-(Math.PI/2)));

            half = (float) (segment.getLength()/2.0f);

            mp1x = (float) (pp1x + half * Math.cos(angle));
            mp1y = (float) (pp1y + half * Math.sin(angle));
            mp2x = (float) (pp2x + half * Math.cos(angle));
            mp2y = (float) (pp2y + half * Math.sin(angle));

            loutline.add(new Point2(pp1x,pp1y));
            routline.add(0, new Point2(pp2x,pp2y));
            loutline.add(new Point2(mp1x,mp1y));
            routline.add(0, new Point2(mp2x, mp2y));

            // collect the outline boundary
            for (Point2 op : loutline){
                outlinePoints.add(op);
            }
            for (Point2 op : routline){
                outlinePoints.add(op);
            }
        }

        // For end used points the loop has end+2 left points then end+2 right points, at least 12
        // in all.
        if (!outlinePoints.isEmpty()) {
            outlinePath.rewind();
            // In drawing mode the loop is smoothed with cubics; otherwise it is joined by straight
            // lines.
            if (drawing)
            {
                List<Point2> refpoints = outlinePoints;

                BrushPath dest = outlinePath;

                BrushPath p = new BrushPath();
                int s = refpoints.size();
                if (s >= 8) {
                    // half is where the right side starts: index half-1 is the left end-cap
                    // forward point and index half the right one.
                    int half = s/2;

                    Point2 p0 = refpoints.get(1);
                    p.moveTo(p0.x,p0.y);
                    // Left side in steps of three from index 2: points i and i+1 are controls and
                    // each cubic ends at the midpoint of i+1 and i+3, so consecutive pieces meet
                    // without a kink.
                    for (int i = 2; i < half; i += 3) {
                        Point2 refpoint;
                        if (i + 3 < half) { // midpoint
                            refpoint = refpoints.get(i);
                            Point2 control = refpoints.get(i+1);
                            Point2 next = refpoints.get(i+3);
                            Point2 midpoint = new LineSegment(control,next).getMidpoint();
                            p.cubicTo(refpoint.x,refpoint.y, control.x,control.y, midpoint.x,midpoint.y);
                        }
                        else {
                            // The last step ends exactly on point i+2 when there is room for it.
                            if (i+2 < half) {
                                refpoint = refpoints.get(i);
                                Point2 c = refpoints.get(i+1);
                                Point2 op = refpoints.get(i+2);
                                p.cubicTo(refpoint.x,refpoint.y, c.x,c.y, op.x,op.y);
                            }
                        }
                    }

                    // middle
                    Point2 cp1 = refpoints.get(half-1);
                    // Crosses the end cap from the left side to the right side.
                    Point2 cp2 = refpoints.get(half);
                    Point2 op = refpoints.get(half+1);
                    p.cubicTo(cp1.x,cp1.y, cp2.x,cp2.y, op.x,op.y);

                    // The right side repeats the left-side pattern up to the last point.
                    for (int i = half+1; i < s-1; i += 3) {
                        if (i + 3 < s) { // midpoint
                            Point2 refpoint = refpoints.get(i);
                            Point2 control = refpoints.get(i+1);
                            Point2 next = refpoints.get(i+3);
                            Point2 midpoint = new LineSegment(control,next).getMidpoint();
                            p.cubicTo(refpoint.x,refpoint.y, control.x,control.y, midpoint.x,midpoint.y);
                        }
                        else {
                            if (i+2 < s-1) {
                                Point2 refpoint = refpoints.get(i);
                                Point2 c = refpoints.get(i+1);
                                op = refpoints.get(i+2);
                                p.cubicTo(refpoint.x,refpoint.y, c.x,c.y, op.x,op.y);
                            }

                        }
                    }

                    // close path
                    cp1 = refpoints.get(s-1);
                    // Closes across the start cap, from the last right-side point through point 0
                    // back to point 1, where the path began.
                    cp2 = refpoints.get(0);
                    op = refpoints.get(1);
                    p.cubicTo(cp1.x,cp1.y, cp2.x,cp2.y, op.x,op.y);
                    p.close();

                    // outlinePath was rewound above, so after this it holds only this call's
                    // outline.
                    dest.addPath(p);
                }
            }
            else // simple
            {
                // Simple mode: a closed straight-line polygon through every outline point.
                Point2 p0 = outlinePoints.get(0);

                outlinePath.moveTo(p0.x, p0.y);

                for (int i=1;i<outlinePoints.size();++i) {
                    p0 = outlinePoints.get(i);
                    outlinePath.lineTo(p0.x, p0.y);
                }
                outlinePath.close();
            }

            if (points.size() > 1) {
                Point2 p0 = points.get(1);
                Point2 p1 = points.get(0);

                LineSegment ls = new LineSegment(p0,p1);
                int count = points.size();
                Point2 p2 = points.get(count-2);
                Point2 p3 = points.get(count-1);
                ls.set(p2,p3);
            }

            // render brush outline
            path.addPath(outlinePath);
        }

        // The latest point becomes the start for the next call.
        startX = x;
        startY = y;
        drawCount = 0;
    }

    /**
     * Ends the stroke: smooths rawPoints into a centre line, renders the accumulated outline once
     * more and returns a BrushResult with that line and a width, then resets. Fewer than two raw
     * points give an empty result.
     */
    @Override
    public BrushResult finishStroke(Canvas canvas) {
        BrushPath smpath = new BrushPath();
        List<Point2> pts = rawPoints;
        BrushPath dest = smpath;

        Path p = new Path();
        int s = pts.size();
        if (s >= 2) {
            // two points make a straight line
            if (s == 2) {
                Point2 p0 = pts.get(0);
                Point2 p1 = pts.get(1);
                p.moveTo(p0.x, p0.y);
                p.lineTo(p1.x, p1.y);
            }
            else {
                Point2 p0 = pts.get(0);
                p.moveTo(p0.x,p0.y);
            }

            // quadratic midpoint curve
            for (int i = 1; i < s; i += 2) {
                Point2 refpoint;
                // Odd points are controls and each curve ends midway to the next odd point: with 5
                // points, control 1 to the midpoint of 1 and 3, then control 3 to point 4.
                if (i + 2 < s) { // midpoint
                    refpoint = pts.get(i);
                    Point2 next = pts.get(i+2);
                    Point2 midpoint = new app.bitmapcache.LineSegment(refpoint,next).getMidpoint();
                    p.quadTo(refpoint.x,refpoint.y, midpoint.x,midpoint.y);
                }
                else {
                    if (i+1 < s) {
                        refpoint = pts.get(i);
                        Point2 c = pts.get(i + 1);
                        p.quadTo(refpoint.x,refpoint.y, c.x,c.y);
                    }
                }
            }

            dest.set(p);
        }

        // Mode 1 fixes peak pressure to full; the width below also skips the pressure factor in
        // that mode.
        if (BrushSettings.pressureEffects == 1) {
            peakPressure = 1.0f;
        }
        // Draws the accumulated outline path, not the smoothed centre line.
        drawPoints(canvas, true);

        StrokeShape shape = null;
        if (!smpath.isEmpty()) {
            // The shadow is cleared before createStroke copies strokePaint, so the stored stroke
            // has none.
            strokePaint.clearShadowLayer();
            shape = createStroke();
        }

        if (shape == null) {
            reset();
            return new BrushResult();
        } else {
            // The result gets its own path, so the reset below leaves it intact.
            BrushPath path = new BrushPath();
            path.addPath(smpath);

            float strokewidth;
            // Reported width is the preset size times the peak pressure (except in mode 1),
            // doubled: size 50 and peak 0.6 give 60, mode 1 gives 100.
            strokewidth = PaintSettings.strokeWidth;
            if (BrushSettings.pressureEffects != 1) {
                strokewidth = strokewidth * peakPressure;
            }
            float factor = 2.0f;
            strokewidth *= factor;

            BrushResult result = new BrushResult(path, strokewidth);
            reset();
            return result;
        }
    }

    /**
     * Writes fixed default values under this preset's keys, replacing any user settings, and
     * commits at once.
     */
    @Override
    public void saveDefaults(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(new StringBuilder("PREF_BRUSH_SIZE_TAPERED_INK_PRESET_").append(presetIndex).toString(), 50);
        editor.putFloat("PREF_BRUSH_OPACITY_TAPERED_INK_PRESET_" + presetIndex, 200.0f);
        editor.putInt("PREF_BRUSH_FLOW_TAPERED_INK_PRESET_" + presetIndex, 255);
        editor.putInt("PREF_BRUSH_BLEND_STRENGTH_TAPERED_INK_PRESET_" + presetIndex, 125);
        editor.putInt("PREF_BRUSH_BLEND_SMUDGE_TAPERED_INK_PRESET_" + presetIndex, 50);
        editor.putBoolean("PREF_BRUSH_BLEND_MIX_IN_TAPERED_INK_PRESET_" + presetIndex, false);
        editor.putFloat("PREF_BRUSH_BLEND_MIX_AMOUNT_TAPERED_INK_PRESET_" + presetIndex, 1.5f);
        editor.putBoolean("PREF_BRUSH_BLEND_FADE_OUT_TAPERED_INK_PRESET_" + presetIndex, false);
        editor.putFloat("PREF_BRUSH_BLEND_FADE_RATE_TAPERED_INK_PRESET_" + presetIndex, 0.05f);
        editor.putInt("PREF_BRUSH_PRESSURE_EFFECTS_TAPERED_INK_PRESET_" + presetIndex, 2);
        editor.putFloat("PREF_MARKER_TAPER_LENGTH_PRESET_" + presetIndex, 40);
        editor.putFloat("PREF_MARKER_INITIAL_TAPER_PRESET_" + presetIndex, 0);
        editor.commit();
    }

    /**
     * Writes current values under the same keys loadPreferences reads. Nested PrefsWriter calls
     * run innermost first, so each statement stores its values in key order and the outer put
     * stores the last.
     */
    @Override
    public void savePreferences(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        // each helper stores one value and starts the key of the next one
        editor.putBoolean(PrefsWriter.putIntNext(editor,
                PrefsWriter.putIntNext(editor,
                PrefsWriter.putIntNext(editor,
                PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.putFloatThenKey(editor,
                new StringBuilder("PREF_BRUSH_SIZE_TAPERED_INK_PRESET_").append(presetIndex).toString(), PaintSettings.strokeWidth,
                "PREF_BRUSH_OPACITY_TAPERED_INK_PRESET_").append(presetIndex).toString(), PaintSettings.maxAlpha,
                "PREF_BRUSH_FLOW_TAPERED_INK_PRESET_").append(presetIndex).toString(), PaintSettings.alpha,
                "PREF_BRUSH_BLEND_STRENGTH_TAPERED_INK_PRESET_").append(presetIndex).toString(), blendStrength,
                "PREF_BRUSH_BLEND_SMUDGE_TAPERED_INK_PRESET_").append(presetIndex).toString(), smudge,
                "PREF_BRUSH_BLEND_MIX_IN_TAPERED_INK_PRESET_").append(presetIndex).toString(), mixIn);
        editor.putBoolean(PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_MIX_AMOUNT_TAPERED_INK_PRESET_" + presetIndex, mixAmount,
                "PREF_BRUSH_BLEND_FADE_OUT_TAPERED_INK_PRESET_").append(presetIndex).toString(), fadeOut);
        editor.putFloat(PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.putIntNext(editor,
                PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_FADE_RATE_TAPERED_INK_PRESET_" + presetIndex, fadeRate,
                "PREF_BRUSH_PRESSURE_EFFECTS_TAPERED_INK_PRESET_").append(presetIndex).toString(), BrushSettings.pressureEffects,
                "PREF_MARKER_TAPER_LENGTH_PRESET_").append(presetIndex).toString(), taperLength, "PREF_MARKER_INITIAL_TAPER_PRESET_")
                .append(presetIndex).toString(), initialTaper);
        editor.commit();
    }


    /**
     * Inserts two rows at the top of the attribute table: a label with the current taper length,
     * then a slider spanning both columns. Dragging updates taperLength and the label at once;
     * releasing makes this the current brush, persists it and hands it to the stroke view.
     */
    @Override
    public void bindView(View view, final CustomStrokeView strokeView) {

        PreferenceManager.getDefaultSharedPreferences(
                view.getContext());

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        // Lets the slider span the label and value columns.
        params.span = 2;

        // taper length slider; the brush is updated on release
        TableLayout table;
        TableRow row;
        table = (TableLayout) view.findViewById(R.id.brush_attributes_table);
        row = new TableRow(view.getContext());
        final TextView taperText = new TextView(view.getContext());
        taperText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        taperText.setText(ResourceStrings.getStringOrEmpty(R.string.taper_length));
        row.addView(taperText);
        final TextView taperLengthText = new TextView(view.getContext());
        taperLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        taperLengthText.setText(""+(int)taperLength);
        taperLengthText.setGravity(Gravity.RIGHT);
        row.addView(taperLengthText);
        table.addView(row,0);

        row = new TableRow(view.getContext());
        SeekBar seekBar = new SeekBar(view.getContext());
        final int ceil = 100;
        final int floor = 1;
        final TaperedInkBrush brush = this;

        seekBar.setBackgroundResource(R.drawable.slider);
        seekBar.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        seekBar.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        // Progress 0 to 99 maps to a taper length of 1 to 100 by adding floor.
        seekBar.setMax(ceil-floor);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                BrushManager.currentBrush = brush;
                BrushManager.persistBrush();
                strokeView.setBrush(TaperedInkBrush.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                taperLength = progress + floor;
                taperLengthText.setText("" + (int)taperLength);
            }
        });
        // Set after the listener is attached, so a changed progress passes through
        // onProgressChanged; a stored length above 100 is clamped by the slider and comes back as
        // 100.
        seekBar.setProgress((int)(taperLength-floor));
        row.addView(seekBar, params);
        table.addView(row, 1);
    }
}
