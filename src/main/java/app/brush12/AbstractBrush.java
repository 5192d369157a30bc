/*
 * Turns a stream of touch positions into brush dabs. startStroke seeds a stroke, and addPoint
 * filters and densifies positions into the points list, then rebuilds a smoothed path from them.
 * draw and finishStroke walk the points not yet stamped, work out alpha, width, color and angle
 * for each, and hand them to drawDab. finishStroke then draws the remainder, builds a BrushResult
 * describing the changed area and clears per-stroke state through reset. Tuning values such as
 * smudge, blend strength, mix and fade are static, so every brush instance shares them; they are
 * loaded from and saved to SharedPreferences under keys built from brushName and presetIndex.
 */
package app.brush12;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.View;


import cn.bririlia.ip.sketchbook.CustomStrokeView;

import colors.ColorDefaults;

import curve.ConstantCurve;
import curve.Curve;
import curve.DefaultCurveGenerator;
import curve.FixedCurve;

import app.geometry.BrushPath;
import app.gesture.Point2;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.bitmapcache.LineSegment;
import app.util.MathUtils;
import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;
import prefs.PrefsWriter;
import brushstate.BrushResult;
import brushstate.BrushSettings;
import brushstate.DocumentState;
import brushstate.LayerTargets;
import shapes.StrokeShape;
import ui.binding.EditorState;

/**
 * Subclasses supply drawDab, which does the actual stamping, and createBrush, which must return a
 * new brush used to record a finished stroke.
 */
public abstract class AbstractBrush {
    public Matrix matrix = new Matrix();
    /**
     * Minimum move, in screen pixels, before addPoint accepts a position; it is divided by
     * DocumentState.zoom to get document units, so at zoom 2 a move of 1.5 document pixels is
     * enough.
     */
    public int minDistance = 3;
    /**
     * Longest gap, in screen pixels, that addPoint leaves between stored points; longer moves are
     * split into evenly spaced points.
     */
    public int maxSegment = 200;
    public ConfigurablePaint strokePaint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the paint as configured from PaintSettings; reset copies it back into strokePaint to
     * undo per-dab color changes, and its alpha caps the alpha that blendColor may return.
     */
    public Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Positions of the current stroke; drawPoints stamps them in order and uses drawIndex to
     * remember how many are done.
     */
    public List<Point2> points = new LinkedList<>();
    public BrushPath path = new BrushPath();
    public EditorState helper = new EditorState(1);
    public Curve widthCurve = new ConstantCurve(2.0f);
    public Curve jitterCurve = new ConstantCurve(0.0f);
    /**
     * Angle in degrees passed to drawDab; the first dab of a stroke reuses whatever value is left
     * from earlier.
     */
    public float strokeAngle;
    public float scaleFactor = 1.0f;
    public Curve pressureCurve = new FixedCurve(8.0f);
    public Curve speedCurve = new DefaultCurveGenerator();
    public float startX;
    public float startY;
    public int index;
    /**
     * Pressure-scaled width of the last dab, never zero.
     */
    public float strokeWidth;
    public float spacing;
    public float scale;
    public int pointIndex;
    public boolean drawing;
    /**
     * useLayerA, useLayerB and useLayerC choose which of the lower, active and upper layers
     * blendColor draws into its sample; only the active layer is on by default.
     */
    public static boolean useLayerA;
    public static boolean useLayerB = true;
    public static boolean enabled = true;
    public static boolean useLayerC;
    public static int smudge = 50;
    public static int blendStrength;
    /**
     * Shared across brushes and not set back by reset: while true, blendColor skips the smudge
     * toward lastColor, and the first sample with a size of at least 1 clears it.
     */
    public static boolean firstStroke = true;
    public static boolean blendEnabled;
    public static int lastColor;
    public static int colorMode;
    public static float mixAmount = 1.5f;
    public static float fadeRate;
    /**
     * Highest pressure seen in this stroke; reset sets it to -1, which finishStroke replaces with
     * 1 before the final dabs.
     */
    public float peakPressure;
    /**
     * blendProgress and fadeAmount count down from 100 per stroke, by mixAmount and fadeRate per
     * dab, while mixIn or fadeOut are on.
     */
    public float blendProgress = 100.0f;
    public float fadeAmount = 100.0f;
    /**
     * Index of the next point drawPoints will stamp; points before it are already drawn, so
     * repeated draw calls only paint new points.
     */
    public int drawIndex = 0;
    /**
     * Area that finishStroke reports instead of the path once it has any size; grown by
     * extendDirtyRect.
     */
    public RectF dirtyRect = new RectF();
    public static boolean mixIn;
    public static boolean fadeOut;
    /**
     * The default fields below are read back whenever a preset has no stored value, and
     * saveDefaults writes them as the preset's values.
     */
    public String brushName = "BRUSH";
    public float defaultSize = 50.0f;
    public int defaultAlpha = 255;
    public int defaultFlow = 200;
    public int defaultBlendStrength = 125;
    public int defaultSmudge = 50;
    public boolean defaultMixIn = false;
    public float defaultMixAmount = 1.5f;
    public float defaultFadeRate = 0.05f;
    public int defaultPressure = 2;
    public float defaultScale = 1.0f;
    public int presetIndex;

    public AbstractBrush() {
        new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.DKGRAY);
        outlinePaint.setDither(true);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStrokeWidth(2.0f);
    }

    /**
     * Builds cubic segments into dest, each taking pts[i] and pts[i+1] as controls and ending at
     * the midpoint of pts[i+1] and pts[i+3], with i stepping 1, 4, 7 and so on. With fewer than 4
     * points dest is left unchanged. When closed is false the loop stops three points short,
     * leaving the tail open. When closed is true, a final cubic ending exactly on the last point
     * is added if two points remain after i. For 7 points, open gives one segment to mid(pts[2],
     * pts[4]); closed adds a cubic through pts[4] and pts[5] to pts[6].
     */
    public static void buildSmoothCurve(List<Point2> pts, BrushPath dest, boolean closed) {
        BrushPath temp = new BrushPath();
        int limit = pts.size();
        if (limit >= 4) {
            Point2 first = pts.get(0);
            temp.moveTo(first.x, first.y);
            int next;
            for (int i = 1; i < (closed ? 0 : -3) + limit; i = next) {
                next = i + 3;
                if (next < limit) {
                    Point2 p1 = pts.get(i);
                    // i is advanced here only to read the control point; the loop update then
                    // jumps it to next.
                    i++;
                    Point2 cp = pts.get(i);
                    Point2 p2 = pts.get(next);
                    Point2 mid = new LineSegment(cp, p2).getMidpoint();
                    temp.cubicTo(p1.x, p1.y, cp.x, cp.y, mid.x, mid.y);
                } else {
                    int end = i + 2;
                    if (end < limit) {
                        Point2 p1 = pts.get(i);
                        i++;
                        Point2 cp = pts.get(i);
                        Point2 p2 = pts.get(end);
                        temp.cubicTo(p1.x, p1.y, cp.x, cp.y, p2.x, p2.y);
                    }
                }
            }
            // dest is replaced as a whole, so earlier content such as the moveTo set by
            // startStroke is discarded.
            dest.replaceWith(temp);
        }
    }

    /**
     * Samples one pixel of the chosen layers under (x, y) and returns a color for the next dab,
     * also storing it in lastColor. A size below 1 returns color untouched and leaves lastColor
     * and firstStroke alone. When the sampled pixel has any alpha, its RGB is pulled toward
     * lastColor by smudge percent and given alpha blendStrength capped at maxAlpha; when it is
     * fully transparent, the result depends on colorMode.
     */
    public static int blendColor(float x, float y, int color, int size, int maxAlpha) {
        if (size < 1) {
            return color;
        }
        Bitmap target = LayerTargets.getSampleBitmap();
        LayerTargets.getSampleBitmap();
        Canvas canvas = LayerTargets.sampleCanvas;
        target.eraseColor(Color.TRANSPARENT);
        canvas.save();
        // The canvas is scaled by size/100 and shifted so that pixel (0, 0) of the sample bitmap
        // starts half a document pixel before (x, y) and spans 100/size document pixels; size 50
        // gives a two by two pixel footprint.
        float scale = ((float) size) / 100.0f;
        canvas.scale(scale, scale);
        canvas.translate(-x + 0.5f, -y + 0.5f);
        // Layers are drawn lower, active, upper, so the upper layer is composited on top; the
        // lower and upper bitmaps are first created at document size if needsRecreate reports them
        // unusable.
        if (useLayerA) {
            if (LayerTargets.needsRecreate(LayerTargets.lowerLayer, DocumentState.width, DocumentState.height)) {
                LayerTargets.lowerLayer = Bitmap.createBitmap(DocumentState.width, DocumentState.height, Bitmap.Config.ARGB_8888);
                new Canvas(LayerTargets.lowerLayer);
            }
            canvas.drawBitmap(LayerTargets.lowerLayer, 0.0f, 0.0f, null);
        }
        if (useLayerB) {
            canvas.drawBitmap(LayerTargets.getActiveLayer(), 0.0f, 0.0f, null);
        }
        if (useLayerC) {
            if (LayerTargets.needsRecreate(LayerTargets.upperLayer, DocumentState.width, DocumentState.height)) {
                LayerTargets.upperLayer = Bitmap.createBitmap(DocumentState.width, DocumentState.height, Bitmap.Config.ARGB_8888);
                new Canvas(LayerTargets.upperLayer);
            }
            canvas.drawBitmap(LayerTargets.upperLayer, 0.0f, 0.0f, null);
        }
        canvas.restore();
        int[] pixel = new int[1];
        // Reads the single top-left pixel of the sample bitmap, which is where the scaled area
        // around (x, y) lands.
        target.getPixels(pixel, 0, 1, 0, 0, 1, 1);
        int pixelColor = pixel[0];
        // With maxAlpha 0 the capped pixel counts as transparent, and the colorMode branch further
        // down is taken.
        if (Color.alpha(pixelColor) > maxAlpha) {
            pixelColor = Color.argb(maxAlpha, Color.red(pixelColor), Color.green(pixelColor), Color.blue(pixelColor));
        }
        int pixelAlpha = Color.alpha(pixelColor);
        float invAlpha = 0.0f;
        if (pixelAlpha > 0) {
            Color.alpha(pixelColor);
            int r = Color.red(pixelColor);
            int g = Color.green(pixelColor);
            int b = Color.blue(pixelColor);
            // Each channel moves smudge percent of the way toward lastColor: smudge 50, sampled
            // red 100 and last red 200 give 100 + 50 = 150; negative differences move the other
            // way, truncated toward zero.
            if (!firstStroke) {
                int diffR = (int) ((((float) smudge) / 100.0f) * ((float) (Color.red(lastColor) - r)));
                int diffG = (int) ((((float) smudge) / 100.0f) * ((float) (Color.green(lastColor) - g)));
                int diffB = (int) ((((float) smudge) / 100.0f) * ((float) (Color.blue(lastColor) - b)));
                r += diffR;
                g += diffG;
                b += diffB;
            }
            invAlpha = (((float) (100 - smudge)) / 100.0f) * invAlpha;
            int newR = (int) (invAlpha + ((float) r));
            int newG = (int) (invAlpha + ((float) g));
            int newB = (int) (invAlpha + ((float) b));
            // The returned alpha comes from blendStrength rather than from the pixel and is capped
            // at maxAlpha, while RGB are clamped to 0..255.
            int newA = blendStrength;
            if (newR < 0) {
                newR = 0;
            }
            if (newG < 0) {
                newG = 0;
            }
            if (newB < 0) {
                newB = 0;
            }
            if (newA >= maxAlpha) {
                newA = maxAlpha;
            }
            if (newR > 255) {
                newR = 255;
            }
            if (newG > 255) {
                newG = 255;
            }
            int color2 = Color.argb(newA, newR, newG, newB <= 255 ? newB : 255);
            lastColor = color2;
            if (firstStroke) {
                firstStroke = false;
            }
            return color2;
        }
        // For a transparent pixel, colorMode 1 returns ColorDefaults.color with alpha
        // min(blendStrength, maxAlpha); any other mode returns the given color's RGB with alpha 0.
        int i = colorMode;
        if (i == 0) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            if (r > 255) {
                r = 255;
            }
            if (g > 255) {
                g = 255;
            }
            color = Color.argb(0, r, g, b <= 255 ? b : 255);
        } else if (i == 1) {
            color = Color.argb(blendStrength < maxAlpha ? blendStrength : maxAlpha, Color.red(ColorDefaults.color), Color.green(ColorDefaults.color), Color.blue(ColorDefaults.color));
        } else {
            color = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        }
        lastColor = color;
        if (firstStroke) {
            firstStroke = false;
        }
        return color;
    }

    /**
     * Builds a path through pts into dest: 1 point gives only a moveTo, 2 a line, 3 a quad and 4
     * one cubic; an empty list leaves dest unchanged. Larger lists are split by (n + 1) / 3 and (n
     * + 1) % 3. rem - 2 cubics each end at the midpoint between their second control and the point
     * after next, and the remainder picks a tail of quads or cubics that ends exactly on the last
     * point.
     */
    public static void buildCurvePath(List<Point2> pts, BrushPath dest) {
        BrushPath temp = new BrushPath();
        int n = pts.size();
        if (n != 0) {
            Point2 first = pts.get(0);
            temp.moveTo(first.x, first.y);
            if (n == 1) {
                dest.replaceWith(temp);
                return;
            }
            if (n == 2) {
                Point2 p1 = pts.get(1);
                temp.lineTo(p1.x, p1.y);
                dest.replaceWith(temp);
                return;
            }
            if (n == 3) {
                Point2 p1 = pts.get(1);
                Point2 p2 = pts.get(2);
                temp.quadTo(p1.x, p1.y, p2.x, p2.y);
                dest.replaceWith(temp);
                return;
            }
            if (n == 4) {
                Point2 c1 = pts.get(1);
                Point2 c2 = pts.get(2);
                Point2 end = pts.get(3);
                temp.cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y);
                dest.replaceWith(temp);
                return;
            }
            // Example: n = 8 gives count 9, rem 3, mod 0 and steps 1. One cubic runs through
            // pts[1] and pts[2] to the midpoint of pts[2] and pts[4]. Two quads then go via pts[4]
            // to the midpoint of pts[4] and pts[6], and via pts[6] to pts[7]. n = 5 gives steps 0
            // and only the mod 0 tail.
            int count = n + 1;
            int rem = count / 3;
            int mod = count % 3;
            int steps = rem - 2;
            for (int i = 0; i < steps; i++) {
                int i1 = i * 3;
                Point2 c1 = pts.get(i1 + 1);
                Point2 c2 = pts.get(i1 + 2);
                Point2 end = pts.get(i1 + 4);
                Point2 mid = new LineSegment(c2, end).getMidpoint();
                temp.cubicTo(c1.x, c1.y, c2.x, c2.y, mid.x, mid.y);
            }
            if (mod == 0) {
                Point2 c1 = pts.get(n - 4);
                Point2 c2 = pts.get(n - 2);
                Point2 end = pts.get(n - 1);
                Point2 mid = new LineSegment(c1, c2).getMidpoint();
                temp.quadTo(c1.x, c1.y, mid.x, mid.y);
                temp.quadTo(c2.x, c2.y, end.x, end.y);
            } else if (mod == 1) {
                Point2 c1 = pts.get(n - 5);
                Point2 c2 = pts.get(n - 4);
                Point2 p1 = pts.get(n - 2);
                Point2 end = pts.get(n - 1);
                Point2 mid = new LineSegment(c2, p1).getMidpoint();
                temp.cubicTo(c1.x, c1.y, c2.x, c2.y, mid.x, mid.y);
                temp.quadTo(p1.x, p1.y, end.x, end.y);
            } else if (mod == 2) {
                Point2 pt0 = pts.get(n - 6);
                Point2 pt1 = pts.get(n - 5);
                Point2 pt2 = pts.get(n - 3);
                Point2 pt3 = pts.get(n - 2);
                Point2 pt4 = pts.get(n - 1);
                Point2 mid = new LineSegment(pt1, pt2).getMidpoint();
                temp.cubicTo(pt0.x, pt0.y, pt1.x, pt1.y, mid.x, mid.y);
                temp.cubicTo(pt2.x, pt2.y, pt3.x, pt3.y, pt4.x, pt4.y);
            }
            dest.replaceWith(temp);
        }
    }

    /**
     * Clears per-stroke state so the next stroke starts fresh; helper must be non-null or
     * requireNonNull throws NullPointerException. Copying alphaPaint into strokePaint drops colors
     * set by blending during the last stroke. Static fields such as firstStroke and lastColor are
     * left as they are.
     */
    public void reset() {
        this.points.clear();
        this.path.rewind();
        Objects.requireNonNull(this.helper);
        this.pointIndex = 0;
        this.strokePaint.set(this.alphaPaint);
        this.peakPressure = -1.0f;
        this.fadeAmount = 100.0f;
        this.blendProgress = 100.0f;
        this.dirtyRect = new RectF();
        this.drawIndex = 0;
    }

    public void bindView(View view, CustomStrokeView strokeView) {
    }

    /**
     * Draws only the points added since the previous draw, so it can be called repeatedly while a
     * stroke is in progress.
     */
    public void draw(Canvas canvas) {
        drawPoints(canvas, false);
    }

    /**
     * For each point from drawIndex to the current end of points, works out dab alpha, width,
     * color and angle and passes them to drawDab along with finishing. drawIndex is kept, so a
     * later call continues where this one stopped.
     */
    public void drawPoints(Canvas canvas, boolean finishing) {
        Point2 point;
        int count = this.points.size();
        while (this.drawIndex < count) {
            point = this.points.get(this.drawIndex);
            // With mixIn, blendProgress drops by mixAmount per dab and stops at 0. At the default
            // 1.5 it reaches 0 on the 67th dab, after which the mixed color is entirely the
            // sampled color.
            if (mixIn) {
                float progress = this.blendProgress - mixAmount;
                this.blendProgress = progress;
                if (progress < 0.0f) {
                    this.blendProgress = 0.0f;
                }
            }

            // --- Alpha / fade ---
            int color = this.strokePaint.getAlpha();
            // fadeAmount falls by fadeRate per dab and scales the paint alpha. At the default rate
            // of 0.05 it reaches 0 after about 2000 dabs, and at fadeAmount 50 an alpha of 200
            // becomes 100.
            if (fadeOut) {
                float progress = this.fadeAmount - fadeRate;
                this.fadeAmount = progress;
                if (progress < 0.0f) {
                    this.fadeAmount = 0.0f;
                }
                int alpha = (int) ((this.fadeAmount / 100.0f) * ((float) color));
                color = alpha < 0 ? 0 : alpha;
            }

            // --- Width and color ---
            int c = this.strokePaint.getColor();
            // peakPressure records the raw pressure before the pressureEffects check, so
            // finishStroke sees it even when pressure does not change alpha.
            float pressure = BrushSettings.pressure;
            if (pressure > this.peakPressure) {
                this.peakPressure = pressure;
            }
            // pressureEffects 1 or 2 scales alpha by pressure, 0 or 2 scales width by pressure,
            // and any other value uses neither. Example: paint alpha 200 at pressure 0.5 in mode 1
            // gives alpha 100 with the width unchanged; alpha is capped at 255 when pressure
            // exceeds 1.
            if (BrushSettings.pressureEffects != 1 && BrushSettings.pressureEffects != 2) {
                pressure = 1.0F;
            }
            int alpha2 = (int) ((float) color * pressure);
            if (alpha2 > 255) {
                alpha2 = 255;
            }
            int baseColor = Color.argb(alpha2,
                    Color.red(c), Color.green(c), Color.blue(c));
            float sw = this.strokePaint.getStrokeWidth();
            pressure = 1.0F;
            if (BrushSettings.pressureEffects == 0 || BrushSettings.pressureEffects == 2) {
                pressure = BrushSettings.pressure;
            }
            sw *= pressure;
            // A zero width, for example from pressure 0 in modes 0 or 2, becomes 1.
            if (sw == 0.0F) {
                sw = 1.0F;
            }
            this.strokeWidth = sw;

            int finalColor = baseColor;

            // --- Blend effects ---
            if (blendEnabled) {
                int blendResult = blendColor(
                        point.x, point.y,
                        this.strokePaint.getColor(),
                        (int) this.strokePaint.getStrokeWidth(),
                        this.alphaPaint.getAlpha());
                finalColor = blendResult;
                this.strokePaint.setColor(finalColor);
            } else if (mixIn) {
                int targetColor = blendColor(
                        point.x, point.y,
                        this.strokePaint.getColor(),
                        (int) this.strokePaint.getStrokeWidth(),
                        this.alphaPaint.getAlpha());

                int sa = Color.alpha(c);
                int sr = Color.red(c);
                int sg = Color.green(c);
                int sb = Color.blue(c);
                int ta = Color.alpha(targetColor);
                int tr = Color.red(targetColor);
                int tg = Color.green(targetColor);
                int tb = Color.blue(targetColor);

                float blend = 1.0f - (this.blendProgress / 100.0f);
                int ma = (int) ((float) sa + blend * (float) (ta - sa));
                int mr = (int) ((float) sr + blend * (float) (tr - sr));
                int mg = (int) ((float) sg + blend * (float) (tg - sg));
                int mb = (int) ((float) sb + blend * (float) (tb - sb));

                finalColor = Color.argb(ma, mr, mg, mb);
                this.strokePaint.setColor(finalColor);
            }

            // --- Final fade multiply ---
            if (fadeOut && (blendEnabled || mixIn)) {
                int fa = (int) ((float) Color.alpha(finalColor) * (this.fadeAmount / 100.0f));
                int fr = Color.red(finalColor);
                int fg = Color.green(finalColor);
                int fb = Color.blue(finalColor);
                finalColor = Color.argb(fa, fr, fg, fb);
            }

            // --- Angle ---
            if (this.drawIndex > 0) {
                PathMeasure pm = new PathMeasure(this.path, false);
                float[] pos = new float[2];
                pm.getPosTan(pm.getLength(), null, pos);
                LineSegment seg = new LineSegment(
                        point.x, point.y,
                        pos[0] * 10000.0f + point.x,
                        pos[1] * 10000.0f + point.y);
                this.strokeAngle = (float) Math.toDegrees(seg.getAngle());
            }

            // strokeWidth is divided by 100 before scaling: a width of 50 at scaleFactor 1 gives
            // size 0.5.
            float size = (this.strokeWidth / 100.0f) * this.scaleFactor;
            drawDab(canvas, point.x, point.y, size, this.strokeAngle, finalColor, finishing);
            this.drawIndex++;
        }
    }

    /**
     * Hook that stamps one dab at (x, y); the default does nothing. size is width/100 times
     * scaleFactor, angle is in degrees, and finishing is true only when called from finishStroke.
     */
    public void drawDab(Canvas canvas, float x, float y, float size, float angle, int color, boolean finishing) {
    }

    /**
     * Pairs a new brush from createBrush with the state returned by helper.copy().
     */
    public StrokeShape createStroke() {
        EditorState clone = this.helper.copy();
        return new StrokeShape(createBrush(), clone);
    }

    /**
     * Reads the preset index, then each setting from keys of the form
     * PREF_BRUSH_<setting>_<brushName>_PRESET_<presetIndex>, falling back to the matching default
     * field; fade-out falls back to false. Opacity is read as a float and truncated to int. Every
     * value except the preset index lands in static settings, so loading one brush changes them
     * for all. scaleFactor is not stored and is set back to defaultScale.
     */
    public void loadPreferences(SharedPreferences prefs) {
        this.presetIndex = prefs.getInt(this.brushName + "PREF_BRUSH_PRESET", 0);
        PaintSettings.strokeWidth = prefs.getFloat(new StringBuilder("PREF_BRUSH_SIZE_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultSize);
        PaintSettings.maxAlpha = (int) prefs.getFloat(new StringBuilder("PREF_BRUSH_OPACITY_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), (float) this.defaultAlpha);
        PaintSettings.alpha = prefs.getInt(new StringBuilder("PREF_BRUSH_FLOW_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultFlow);
        blendStrength = prefs.getInt(new StringBuilder("PREF_BRUSH_BLEND_STRENGTH_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultBlendStrength);
        smudge = prefs.getInt(new StringBuilder("PREF_BRUSH_BLEND_SMUDGE_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultSmudge);
        mixIn = prefs.getBoolean(new StringBuilder("PREF_BRUSH_BLEND_MIX_IN_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultMixIn);
        mixAmount = prefs.getFloat(new StringBuilder("PREF_BRUSH_BLEND_MIX_AMOUNT_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultMixAmount);
        fadeOut = prefs.getBoolean(new StringBuilder("PREF_BRUSH_BLEND_FADE_OUT_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), false);
        fadeRate = prefs.getFloat(new StringBuilder("PREF_BRUSH_BLEND_FADE_RATE_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultFadeRate);
        BrushSettings.pressureEffects = prefs.getInt(new StringBuilder("PREF_BRUSH_PRESSURE_EFFECTS_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.defaultPressure);
        this.scaleFactor = this.defaultScale;
        // After PaintSettings.applyToPaint updates its paint, alphaPaint and strokePaint both take
        // its settings, so reset and the next stroke use the loaded values.
        PaintSettings.applyToPaint();
        this.alphaPaint.set(PaintSettings.paint);
        this.strokePaint.copyFrom(PaintSettings.paint);
    }

    public void startStroke(float x, float y) {
        reset();
        this.startX = x;
        this.startY = y;
        // With blending on, the first color is sampled with twice the stroke width as size, which
        // gives a footprint half as wide as a later dab's sample; only the color of strokePaint
        // changes.
        if (blendEnabled) {
            int blended = blendColor(x, y, this.strokePaint.getColor(),
                    (int) (this.strokePaint.getStrokeWidth() * 2.0f), this.alphaPaint.getAlpha());
            this.strokePaint.setColor(Color.argb(Color.alpha(blended), Color.red(blended),
                    Color.green(blended), Color.blue(blended)));
        }
        // The next line requires helper.contentBinding to be a ConfigurablePaint; it receives the
        // paint before applyShadow, so it holds the settings without the shadow.
        this.path.moveTo(this.startX, this.startY);
        ((ConfigurablePaint) this.helper.contentBinding).copyFrom(this.strokePaint);
        this.points.add(new Point2(x, y));
        this.strokePaint.applyShadow();
    }

    /**
     * Accepts (x, y) only when it lies at least minDistance/zoom from the last accepted point.
     * startX and startY change only on acceptance, so small moves add up until they pass the
     * threshold.
     */
    public void addPoint(float x, float y) {
        float distance = MathUtils.distance(this.startX, this.startY, x, y);
        if (distance >= ((float) this.minDistance) / DocumentState.zoom) {

            if (distance > ((float) this.maxSegment) / DocumentState.zoom) {
                // Example at zoom 1: a 450 pixel move gives steps = 2 + 1 = 3, adding points one
                // third and two thirds of the way along before (x, y) itself.
                int steps = ((int) (distance * DocumentState.zoom / this.maxSegment)) + 1;

                LineSegment segment = new LineSegment(this.startX, this.startY, x, y);

                // Fill long moves with evenly spaced points
                for (int j = 1; j < steps; j++) {
                    float t = ((float) j) / ((float) steps);

                    float interpX = ((segment.X2 - segment.X1) * t + segment.X1);

                    float interpY = ((segment.Y2 - segment.Y1) * t + segment.Y1);

                    this.points.add(new Point2(interpX, interpY));
                }
            }

            this.points.add(new Point2(x, y));

            // Fires at sizes 3, 5, 8, 11 and so on. The middle of the last three points is moved
            // to twice itself minus the anchors' average, so a quadratic with that control passes
            // through the sampled position at its midpoint. For example, anchors (0,0) and (10,0)
            // with sample (5,4) give control (5,8).
            if (this.points.size() == 3 || (this.points.size() > 3 && this.points.size() % 3 == 2)) {
                Point2 anchor1 = this.points.get(this.points.size() - 3);
                Point2 control = this.points.get(this.points.size() - 2);
                Point2 anchor2 = this.points.get(this.points.size() - 1);

                float newX = control.x * 2.0f
                        - (anchor1.x / 2.0f + anchor2.x / 2.0f);

                float newY = control.y * 2.0f
                        - (anchor1.y / 2.0f + anchor2.y / 2.0f);

                control.x = newX;
                control.y = newY;
            }

            // The open path is rebuilt from all points after each accepted move; the last few
            // points stay out of it until finishStroke.
            buildSmoothCurve(this.points, this.path, false);

            this.startX = x;
            this.startY = y;
        }
    }

    /**
     * Builds the final path, draws the remaining points with finishing true, then resets in every
     * branch. An empty path gives an empty BrushResult, and a non-empty dirtyRect gives that
     * rectangle with size 0. Otherwise the result is a copy of the path with size peak pressure
     * times PaintSettings.strokeWidth times 2 times scaleFactor, where peak pressure is replaced
     * by 1 in mode 1. Example: peak 0.8, width 50 and scale 1 give 80.
     */
    public BrushResult finishStroke(Canvas canvas) {
        buildSmoothCurve(this.points, this.path, true);
        float w = 1.0f;
        // -1 is the value reset leaves; it becomes 1 here, and the final dabs may still raise it.
        if (this.peakPressure == -1.0f) {
            this.peakPressure = 1.0f;
        }
        if (BrushSettings.pressureEffects == 1) {
            this.peakPressure = 1.0f;
        }
        drawPoints(canvas, true);
        StrokeShape shape = null;
        if (!this.path.isEmpty()) {
            this.strokePaint.clearShadowLayer();
            shape = createStroke();
        }
        BrushResult result;
        if (shape == null) {
            reset();
            return new BrushResult();
        } else if (!this.dirtyRect.isEmpty()) {
            BrushPath dirty = new BrushPath();
            dirty.addRect(this.dirtyRect, Path.Direction.CW);
            BrushResult result2 = new BrushResult(dirty, 0.0f);
            reset();
            return result2;
        } else {
            // The path is copied because reset below rewinds this.path.
            BrushPath pathCopy = new BrushPath();
            pathCopy.replaceWith(this.path);
            if (BrushSettings.pressureEffects != 1) {
                w = this.peakPressure;
            }
            float size = w * PaintSettings.strokeWidth * 2.0f * this.scaleFactor;
            result = new BrushResult(pathCopy, size);
            reset();
            return result;
        }
    }

    /**
     * Writes this brush's default values to the current preset's keys and commits synchronously;
     * the preset index itself is not written. Opacity is stored as a float, matching how
     * loadPreferences reads it.
     */
    public void saveDefaults(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // Each helper stores a value under the given key and returns a builder started with the next key prefix
        String opacityKey = PrefsWriter.putFloatThenKey(editor,
                new StringBuilder("PREF_BRUSH_SIZE_").append(this.brushName).append("_PRESET_")
                        .append(this.presetIndex).toString(), this.defaultSize, "PREF_BRUSH_OPACITY_")
                .append(this.brushName).append("_PRESET_").append(this.presetIndex).toString();
        String flowKey = PrefsWriter.putFloatThenKey(editor, opacityKey, this.defaultAlpha,
                "PREF_BRUSH_FLOW_").append(this.brushName).append("_PRESET_").append(this.presetIndex).toString();
        String strengthKey = PrefsWriter.putIntThenKey(editor, flowKey, this.defaultFlow,
                "PREF_BRUSH_BLEND_STRENGTH_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        String smudgeKey = PrefsWriter.putIntThenKey(editor, strengthKey, this.defaultBlendStrength,
                "PREF_BRUSH_BLEND_SMUDGE_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        String mixInKey = PrefsWriter.putIntThenKey(editor, smudgeKey, this.defaultSmudge,
                "PREF_BRUSH_BLEND_MIX_IN_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        editor.putBoolean(mixInKey, this.defaultMixIn);
        String fadeOutKey = PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_MIX_AMOUNT_" + this.brushName + "_PRESET_" + this.presetIndex,
                this.defaultMixAmount, "PREF_BRUSH_BLEND_FADE_OUT_").append(this.brushName).append("_PRESET_")
                .append(this.presetIndex).toString();
        editor.putBoolean(fadeOutKey, false);
        String pressureKey = PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_FADE_RATE_" + this.brushName + "_PRESET_" + this.presetIndex,
                this.defaultFadeRate, "PREF_BRUSH_PRESSURE_EFFECTS_").append(this.brushName).append("_PRESET_")
                .append(this.presetIndex).toString();
        editor.putInt(pressureKey, this.defaultPressure);
        editor.commit();
    }

    /**
     * Stores the preset index under brushName + PREF_BRUSH_PRESET, then the current shared
     * settings under the same keys loadPreferences reads. The mix amount and fade rate keys are
     * built directly rather than taken from the previous helper. commit writes synchronously
     * before returning.
     */
    public void savePreferences(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        // Each helper stores a value under the given key and returns a builder started with the next key prefix
        String sizeKey = PrefsWriter.putIntThenKey(editor, this.brushName + "PREF_BRUSH_PRESET", this.presetIndex,
                "PREF_BRUSH_SIZE_").append(this.brushName).append("_PRESET_").append(this.presetIndex).toString();
        String opacityKey = PrefsWriter.putFloatThenKey(editor, sizeKey,
                PaintSettings.strokeWidth, "PREF_BRUSH_OPACITY_").append(this.brushName).append("_PRESET_")
                .append(this.presetIndex).toString();
        String flowKey = PrefsWriter.putFloatThenKey(editor, opacityKey,
                PaintSettings.maxAlpha, "PREF_BRUSH_FLOW_").append(this.brushName).append("_PRESET_")
                .append(this.presetIndex).toString();
        String strengthKey = PrefsWriter.putIntThenKey(editor, flowKey, PaintSettings.alpha,
                "PREF_BRUSH_BLEND_STRENGTH_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        String smudgeKey = PrefsWriter.putIntThenKey(editor, strengthKey, blendStrength,
                "PREF_BRUSH_BLEND_SMUDGE_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        String mixInKey = PrefsWriter.putIntThenKey(editor, smudgeKey, smudge,
                "PREF_BRUSH_BLEND_MIX_IN_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        editor.putBoolean(mixInKey, mixIn);
        String fadeOutKey = PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_MIX_AMOUNT_" + this.brushName + "_PRESET_" + this.presetIndex, mixAmount,
                "PREF_BRUSH_BLEND_FADE_OUT_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        editor.putBoolean(fadeOutKey, fadeOut);
        String pressureKey = PrefsWriter.putFloatThenKey(editor,
                "PREF_BRUSH_BLEND_FADE_RATE_" + this.brushName + "_PRESET_" + this.presetIndex, fadeRate,
                "PREF_BRUSH_PRESSURE_EFFECTS_").append(this.brushName).append("_PRESET_").append(this.presetIndex)
                .toString();
        editor.putInt(pressureKey, BrushSettings.pressureEffects);
        editor.commit();
    }

    /**
     * Grows dirtyRect to cover the given box, with edges in either order. An axis whose two values
     * are equal is skipped, and a zero width or height counts as unset, so the first call on that
     * axis replaces it. Example: on an empty rect, (10, 5, 4, 20) gives left 4, right 10, top 5,
     * bottom 20; a later (2, 0, 6, 8) widens it to left 2 and top 0.
     */
    public void extendDirtyRect(float left, float top, float right, float bottom) {
        if (left != right) {
            float minX = right < left ? right : left;
            float maxX = right < left ? left : right;
            if (this.dirtyRect.width() == 0.0f) {
                this.dirtyRect.left = minX;
                this.dirtyRect.right = maxX;
            } else {
                if (minX < this.dirtyRect.left) {
                    this.dirtyRect.left = minX;
                }
                if (maxX > this.dirtyRect.right) {
                    this.dirtyRect.right = maxX;
                }
            }
        }
        if (top != bottom) {
            float minY = bottom < top ? bottom : top;
            float maxY = bottom < top ? top : bottom;
            if (this.dirtyRect.height() == 0.0f) {
                this.dirtyRect.top = minY;
                this.dirtyRect.bottom = maxY;
                return;
            }
            if (minY < this.dirtyRect.top) {
                this.dirtyRect.top = minY;
            }
            if (maxY > this.dirtyRect.bottom) {
                this.dirtyRect.bottom = maxY;
            }
        }
    }

    /**
     * Returns value limited to min..max; if min exceeds max the result is max.
     */
    public int clamp(int value, int min, int max) {
        if (value < min) {
            value = min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public abstract AbstractBrush createBrush();
}
