/*
 * Holds the drawing engine's shared state in static fields and drives the brush classes through
 * it. ensureAsync starts a single worker thread and posts an init task; initEngine needs the
 * context ensureAsync stored, and wires preferences, resources and defaults into the brush, paint
 * and document classes. applyBrush installs a brush with size, opacity, color and mirroring.
 * setDocumentSize allocates the layer and back bitmaps that the brush draws into. renderStroke
 * temporarily swaps in scratch bitmaps, replays a point list through addSample, strokeStart,
 * strokeMove and flushStroke, copies the stroke into a target bitmap, and then puts the document
 * state back.
 */
package app.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import app.brush2.BrushHeadProvider;
import app.brush2.RequestFactory;
import colors.ColorDefaults;
import app.brush8.TaperedInkBrush;
import context.AppContext;
import app.res.ResourceStrings;
import app.paint.PaintSettings;
import brushstate.BrushSettings;
import brushstate.BrushStack;
import brushstate.BrushTip;
import brushstate.DocumentState;
import brushstate.LayerTargets;
import brushstate.PressureCurve;
import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.brush12.GradientMaker;
import app.brush.marker.MarkerBrush;
import app.brush.preset.BrushTexture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public final class BrushEngine {
    public static Context appContext;
    public static SharedPreferences enginePrefs;
    public static Handler mainHandler;
    public static HandlerThread workerThread;
    public static Handler workerHandler;

    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    public static volatile boolean initialized = false;

    public static final Paint paint = new Paint();
    public static final PorterDuffXfermode eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    /**
     * Reused for every input sample: addSample overwrites it in place before it is passed to
     * BrushSettings, so it holds only the latest point.
     */
    public static final BrushTip sample = new BrushTip(0);
    public static final StrokeTracker stroke = new StrokeTracker();

    public static boolean eraseMode;
    public static float brushSize = 20f;
    /**
     * Alpha from 0 to 255, set by applyBrush; preparePaint applies it when the finished stroke
     * buffer is composited.
     */
    public static int brushOpacity = 255;
    /**
     * applyBrush stores this with alpha forced to 0xFF; opacity is kept separately in
     * brushOpacity.
     */
    public static int brushColor = 0xFF000000;

    /**
     * Integer.MIN_VALUE until the first applyBrush call stores a preset id.
     */
    public static int brushId = Integer.MIN_VALUE;
    /**
     * 0 means no mirroring. 1 reflects across the horizontal line y = mirrorAxis and 2 across the
     * vertical line x = mirrorAxis, as applied by strokeStart and strokeMove through BrushStack.
     */
    public static int mirrorMode;
    public static float mirrorAxis;
    /**
     * Gates applyBrush's shortcut for unchanged settings; setDocumentSize and renderStroke clear
     * it to force a full install.
     */
    public static boolean brushApplied;
    /**
     * True only while renderStroke calls applyBrush, which tells applyBrush to undo its preference
     * writes afterwards.
     */
    private static boolean previewStroke;

    public static Bitmap layerBitmap;
    public static Canvas layerCanvas;
    public static Bitmap backBitmap;
    public static Canvas backCanvas;
    /**
     * Copied into LayerTargets by restoreLayers only while it still exists and is not recycled.
     */
    public static Bitmap savedLayer;
    public static Bitmap savedBack;
    public static int pendingWidth;
    public static int pendingHeight;

    /**
     * Reused across renderStroke calls and reallocated only when the target size changes.
     */
    public static Bitmap scratchBitmap;
    public static Canvas scratchCanvas;
    public static Bitmap compositeBitmap;
    public static Canvas compositeCanvas;

    /**
     * Left, top, right, bottom in pixels, with inclusive bounds. updateDirtyRect replaces the
     * array instead of editing it, so a reader holding the old array sees no change from it.
     */
    public static volatile int[] dirtyRect;
    public static volatile boolean enabled;
    /**
     * While set, renderStroke draws nothing; clearBackBuffer clears it.
     */
    public static volatile boolean locked;
    public static volatile boolean blendFlag;
    /**
     * Per-preset factor loaded by applyBrush; renderStroke multiplies it by the stroke width to
     * get the distance over which the stroke start is tapered.
     */
    public static volatile float taperIn = 1f;
    public static volatile int pendingId = -1;
    public static volatile int docWidth;
    public static volatile int docHeight;
    /**
     * Incremented each time setDocumentSize allocates new document bitmaps.
     */
    public static volatile int generation;

    public interface BrushHook { }

    /**
     * Must run after ensureAsync has stored appContext, or it throws. Brush state uses the private
     * ip_brush_engine file, while PaintSettings reads the app's default preference file. blendFlag
     * is copied as a value, so later changes to it do not reach AbstractBrush.
     */
    public static void initEngine() {
        Context ctx = appContext;
        if (ctx == null) throw new IllegalStateException("IpEngine.ensureAsync without context");
        enginePrefs = ctx.getSharedPreferences("ip_brush_engine", Context.MODE_PRIVATE);
        mainHandler = new Handler(Looper.getMainLooper());

        AppContext.preferences = enginePrefs;
        AppContext.resources = ctx.getResources();
        context.AppContext.preferences2 = enginePrefs;
        context.AppContext.resources2 = ctx.getResources();

        ColorDefaults.color = Color.WHITE;
        ColorDefaults.colorSet = false;
        GradientMaker.shaderCache = new BrushHeadProvider();
        BrushTexture.assets = ctx.getAssets();
        BrushManager.defaultBrush = new RequestFactory();
        BrushManager.prefs = enginePrefs;
        BrushManager.brushType = 150;
        BrushStack.maxCount = 10;
        // One full rotation in radians, about 6.2832.
        BrushStack.fullTurn = 2f * (float) Math.PI;
        BrushStack.defaultCount = 3;
        AbstractBrush.colorMode = 2;
        AbstractBrush.blendStrength = 125;
        AbstractBrush.useLayerA = enginePrefs.getBoolean("PREF_BLEND_BOTTOM_LAYERS", true);
        AbstractBrush.useLayerB = enginePrefs.getBoolean("PREF_BLEND_CURRENT_LAYER", true);
        AbstractBrush.enabled = enginePrefs.getBoolean("PREF_BLEND_CURRENT_STROKE", true);
        AbstractBrush.useLayerC = enginePrefs.getBoolean("PREF_BLEND_TOP_LAYERS", false);
        AbstractBrush.blendEnabled = blendFlag;

        BrushSettings.stylusCurve = new PressureCurve(ctx, "STYLUS");
        BrushSettings.fingerCurve = new PressureCurve(ctx, "FINGER");
        BrushSettings.pressureEnabled = enginePrefs.getBoolean("PREF_PRESSURE_ON", true);
        BrushSettings.curveExponent = enginePrefs.getFloat("PREF_PRESSURE_CURVE", BrushSettings.curveExponent);

        ResourceStrings.resources = ctx.getResources();

        // Loads the saved paint options and applies them once, so the blur, emboss and shadow
        // values read here take effect.
        PaintSettings.strokeWidth = (PaintSettings.preferences = PreferenceManager.getDefaultSharedPreferences(ctx)).getFloat("PREF_WIDTH", 20f);
        PaintSettings.capIndex = PaintSettings.preferences.getInt("PREF_CAP", 1);
        PaintSettings.joinIndex = PaintSettings.preferences.getInt("PREF_JOIN", 2);
        PaintSettings.styleIndex = PaintSettings.preferences.getInt("PREF_STYLE", 0);
        PaintSettings.maskType = PaintSettings.preferences.getInt("PREF_SPECIAL", 0);
        PaintSettings.blurType = PaintSettings.preferences.getInt("PREF_BLUR_TYPE", 0);
        PaintSettings.blurRadius = PaintSettings.preferences.getFloat("PREF_BLUR_RADIUS", 5f);
        PaintSettings.embossDirection[0] = PaintSettings.preferences.getFloat("PREF_EMBOSS_X", 0.2f);
        PaintSettings.embossDirection[1] = PaintSettings.preferences.getFloat("PREF_EMBOSS_Y", 0.2f);
        PaintSettings.embossDirection[2] = PaintSettings.preferences.getFloat("PREF_EMBOSS_Z", 0.5f);
        PaintSettings.embossAmbient = PaintSettings.preferences.getFloat("PREF_EMBOSS_AMBIENT", 0.4f);
        PaintSettings.embossSpecular = PaintSettings.preferences.getFloat("PREF_EMBOSS_SPECULAR", 3f);
        PaintSettings.embossBlurRadius = PaintSettings.preferences.getFloat("PREF_EMBOSS_BLUR", 5f);
        PaintSettings.shadowRadius = PaintSettings.preferences.getFloat("PREF_SHADOW_BLUR", 5f);
        PaintSettings.shadowDx = PaintSettings.preferences.getFloat("PREF_SHADOW_DX", 5f);
        PaintSettings.shadowDy = PaintSettings.preferences.getFloat("PREF_SHADOW_DY", 5f);
        PaintSettings.shadowColorDefault = Color.BLACK;
        PaintSettings.shadowColor = PaintSettings.preferences.getInt("PREF_SHADOW_TYPE", 0);
        PaintSettings.preferences.getBoolean("PREF_SCALE", true);
        PaintSettings.applyToPaint();

        // Stroke style, cap, join, mask, width, alpha and color are then reset to fixed values and
        // applied again. This replaces what was just loaded for those fields, while the blur,
        // emboss and shadow values stay.
        PaintSettings.styleIndex = 2;
        PaintSettings.capIndex = 1;
        PaintSettings.joinIndex = 2;
        PaintSettings.maskType = 0;
        PaintSettings.strokeWidth = 20f;
        PaintSettings.alpha = 200;
        PaintSettings.maxAlpha = 255f;
        PaintSettings.color = Color.BLACK;
        PaintSettings.applyToPaint();
    }

    /** Starts the worker thread once, with the context initEngine reads, and posts init to it. */
    public static void ensureAsync(Context ctx, Runnable init) {
        // The application context is stored rather than ctx itself, and it is replaced on every
        // call.
        appContext = ctx.getApplicationContext();
        // The thread and its handler are created only on the first call; later calls reuse them,
        // so posted tasks run in order on one looper.
        if (workerHandler == null) {
            workerThread = new HandlerThread("IpEngine");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        workerHandler.post(init);
    }

    /**
     * Drops the task silently when ensureAsync has not yet created the worker handler.
     */
    public static void postToWorker(Runnable r) {
        Handler h = workerHandler;
        if (h == null) return;
        h.post(r);
    }

    /**
     * Presets 101 to 103 have fixed names; any other id takes its name from the brush, so b must
     * be non-null there. For example, preset 150 with a TaperedInkBrush gives TAPERED_INK.
     */
    public static String brushName(int preset, AbstractBrush b) {
        switch (preset) {
            case 101: return "FREE_POLY";
            case 102: return "BALL_POINT_PEN";
            case 103: return "MARKER";
            default: return b instanceof TaperedInkBrush ? "TAPERED_INK" : b.brushName;
        }
    }

    /**
     * For example, preset 103 yields MARKERPREF_BRUSH_PRESET, the key from which applyBrush reads
     * the preset index.
     */
    public static String brushPrefKey(int preset, AbstractBrush b) {
        return brushName(preset, b) + "PREF_BRUSH_PRESET";
    }

    /**
     * Resets the shared paint for compositing the stroke buffer. Alpha comes from brushOpacity. In
     * erase mode a DST_OUT transfer mode is added, which lowers the destination's alpha where the
     * source is opaque instead of painting color.
     */
    public static void preparePaint() {
        paint.reset();
        paint.setAlpha(brushOpacity);
        if (eraseMode) paint.setXfermode(eraseXfermode);
    }

    /**
     * Inputs are normalized first: opacityFrac 0.5 gives alpha round(127.5) = 128, color
     * 0x00336699 becomes 0xFF336699, and width 3000 is clamped to 2000. When the normalized
     * settings match the brush already installed, only the mirror axis is updated.
     */
    public static void applyBrush(int preset, boolean erase, float width, float opacityFrac, int color, int mode, float axis) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, opacityFrac)) * 255f);
        int rgb = 0xFF000000 | (color & 0x00FFFFFF);
        float clampedWidth = Math.max(0.5f, Math.min(2000f, width));
        // Incoming mode 1 selects mirror mode 2 and vice versa
        int mirror = mode == 1 ? 2 : (mode == 2 ? 1 : 0);
        mirrorAxis = axis;

        if (brushApplied
                && brushId == preset
                && eraseMode == erase
                && Math.abs(brushSize - clampedWidth) < 1e-2f
                && brushColor == rgb
                && brushOpacity == alpha
                && mirrorMode == mirror) {
            if (mirror == 1) BrushStack.mirrorY = axis;
            else if (mirror == 2) BrushStack.mirrorX = axis;
            return;
        }
        // prev is used only for the log line at the end.
        int prev = brushId;
        brushId = preset;
        eraseMode = erase;
        brushSize = clampedWidth;
        brushOpacity = alpha;
        brushColor = rgb;
        mirrorMode = mirror;

        PaintSettings.color = rgb;
        PaintSettings.styleIndex = 2;
        PaintSettings.capIndex = 1;
        PaintSettings.joinIndex = 2;

        // An id that BrushManager cannot resolve falls back to preset 150; if that also yields
        // null, the install block below is skipped.
        AbstractBrush b = BrushManager.createBrush(brushId);
        if (b == null) {
            Log.w("IpEngine", "brush id " + brushId + " not resolvable, fallback to " + 150);
            brushId = 150;
            b = BrushManager.createBrush(brushId);
        }
        if (b != null) {
            String name = brushName(brushId, b);
            // The preset index stored for this brush name replaces the brush's own default, and it
            // selects which size, opacity and taper keys apply.
            b.presetIndex = enginePrefs.getInt(brushPrefKey(brushId, b), b.presetIndex);
            taperIn = enginePrefs.getFloat("PREF_BRUSH_TAPER_IN_" + name + "_PRESET_" + b.presetIndex, 1f);

            SharedPreferences.Editor ed = enginePrefs.edit();
            int preId = brushId;
            int preIdx = b.presetIndex;
            float curSize = brushSize;
            int curOp = brushOpacity;
            // RAINBOW uses single keys with no preset suffix. Other brushes use per-preset keys,
            // e.g. PREF_BRUSH_SIZE_MARKER_PRESET_0 for preset 103 at index 0.
            String sizeKey = "RAINBOW".equals(name) ? "PREF_BRUSH_SIZE_RAINBOW" : "PREF_BRUSH_SIZE_" + name + "_PRESET_" + preIdx;
            String opKey = "RAINBOW".equals(name) ? "PREF_BRUSH_OPACITY_RAINBOW" : "PREF_BRUSH_OPACITY_" + name + "_PRESET_" + preIdx;
            // For a preview stroke, a snapshot of all preferences is taken before the writes
            // below, so the stored size and opacity can be put back once the brush has read them.
            Map<String, ?> saved = previewStroke ? enginePrefs.getAll() : null;
            // The engine's size and opacity are written under the brush's own keys so that
            // loadPreferences picks them up; RAINBOW always gets opacity 255.
            if ("RAINBOW".equals(name)) {
                ed.putFloat("PREF_BRUSH_SIZE_RAINBOW", curSize);
                ed.putInt("PREF_BRUSH_OPACITY_RAINBOW", 255);
            } else {
                String suffix = "_PRESET_" + preIdx;
                ed.putFloat("PREF_BRUSH_SIZE_" + name + suffix, curSize);
                // Presets 101 to 103 store opacity as an int and all others as a float;
                // restorePref handles both types.
                if (preId == 101 || preId == 102 || preId == 103) {
                    ed.putInt("PREF_BRUSH_OPACITY_" + name + suffix, curOp);
                } else {
                    ed.putFloat("PREF_BRUSH_OPACITY_" + name + suffix, (float) curOp);
                }
            }
            // commit writes synchronously, so the values are in place before loadPreferences reads
            // them.
            ed.commit();

            b.loadPreferences(enginePrefs);
            // Each key goes back to its snapshot value, or is removed if it did not exist before
            // the preview.
            if (saved != null) {
                SharedPreferences.Editor back = enginePrefs.edit();
                restorePref(back, sizeKey, saved.get(sizeKey));
                restorePref(back, opKey, saved.get(opKey));
                back.commit();
            }
            // The brush's paints are set from PaintSettings after loading, so the engine's width,
            // opacity and color replace those from the preset.
            PaintSettings.strokeWidth = brushSize;
            PaintSettings.maxAlpha = brushOpacity;
            PaintSettings.color = brushColor;
            PaintSettings.applyToPaint();
            b.alphaPaint.set(PaintSettings.paint);
            b.strokePaint.copyFrom(PaintSettings.paint);
            BrushManager.currentBrush = b;
            BrushManager.brushType = brushId;

            // Mirror settings reach BrushStack before rebuild. The paint is then applied to every
            // brush in BrushStack.brushes as it stands after rebuild, not just to b.
            BrushStack.mirrorMode = mirrorMode;
            if (mirrorMode == 1) BrushStack.mirrorY = axis;
            else if (mirrorMode == 2) BrushStack.mirrorX = axis;
            BrushStack.rebuild();

            PaintSettings.strokeWidth = brushSize;
            PaintSettings.maxAlpha = brushOpacity;
            PaintSettings.color = brushColor;
            PaintSettings.applyToPaint();
            for (AbstractBrush s : BrushStack.brushes) {
                s.alphaPaint.set(PaintSettings.paint);
                s.strokePaint.copyFrom(PaintSettings.paint);
            }
        }
        brushApplied = true;
        if (prev != brushId) Log.i("IpEngine", "brush applied id=" + brushId + " (was " + prev + ") size=" + clampedWidth + " flow=" + alpha);
    }

    /**
     * Puts back a snapshot value by its type. A missing old value removes the key, and any other
     * type leaves the key as just written.
     */
    private static void restorePref(SharedPreferences.Editor ed, String key, Object old) {
        if (old instanceof Float) ed.putFloat(key, (Float) old);
        else if (old instanceof Integer) ed.putInt(key, (Integer) old);
        else if (old == null) ed.remove(key);
    }

    /**
     * A saved bitmap is used only while it exists and is not recycled; otherwise the target is set
     * to null.
     */
    public static void restoreLayers() {
        if (savedLayer != null && !savedLayer.isRecycled()) LayerTargets.lowerLayer = savedLayer;
        else LayerTargets.lowerLayer = null;
        if (savedBack != null && !savedBack.isRecycled()) LayerTargets.upperLayer = savedBack;
        else LayerTargets.upperLayer = null;
    }

    /**
     * Non-positive sizes are ignored, and an unchanged size keeps the existing bitmaps. Otherwise
     * both ARGB_8888 buffers are allocated fresh and the view is reset to unit scale with no
     * translation or rotation, pivoting on the centre: 1000 by 800 gives pivot 500, 400.
     */
    public static void setDocumentSize(int width, int height) {
        if (width <= 0 || height <= 0) return;
        if (layerBitmap != null && docWidth == width && docHeight == height) return;
        layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        backCanvas = new Canvas(backBitmap);

        LayerTargets.setLayer(layerBitmap);
        LayerTargets.setStroke(backBitmap);
        docWidth = width;
        docHeight = height;
        DocumentState.width = width;
        DocumentState.height = height;
        DocumentState.scale = 1f;
        DocumentState.displayScale = 1f;
        DocumentState.translateX = 0f;
        DocumentState.translateY = 0f;
        DocumentState.rotation = 0f;
        DocumentState.pivotX = width / 2f;
        DocumentState.pivotY = height / 2f;
        DocumentState.viewMode = 1;
        DocumentState.needsRedraw = true;
        generation++;
        // The installed brush was set up for the old document: it is set up again, with the same
        // settings, for this one (applyBrush swaps the mirror mode it is given, so it is swapped back).
        if (brushApplied) {
            // Clearing the flag makes applyBrush skip its unchanged-settings shortcut. The swap
            // works out as follows: mirrorMode 2 is passed as 1, which applyBrush maps back to 2.
            brushApplied = false;
            applyBrush(brushId, eraseMode, brushSize, brushOpacity / 255f, brushColor,
                    mirrorMode == 1 ? 2 : (mirrorMode == 2 ? 1 : 0), mirrorAxis);
        }
        Log.i("IpEngine", "document " + width + "x" + height + " gen=" + generation);
    }

    /**
     * Resets every brush in the stack and clears the stroke buffer to transparent, then lifts the
     * lock that blocks renderStroke.
     */
    public static void clearBackBuffer() {
        for (AbstractBrush b : BrushStack.brushes) b.reset();
        if (backBitmap != null) backBitmap.eraseColor(Color.TRANSPARENT);
        locked = false;
    }

    /**
     * Fills the shared sample from one input point and updates the stroke tracker. A pressure at
     * or below 0.001, or NaN, counts as full pressure 1.
     */
    public static void addSample(float x, float y, float pressure, float vx, float vy, int mode) {
        sample.state = 0;
        sample.x = x;
        sample.y = y;
        float progress = 1f;
        if (!(pressure > 1e-3f)) pressure = 1f;
        // Distance adds up the straight segments between successive samples; for example, moving
        // from (0,0) to (3,4) adds 5.
        if (stroke.hasLast) {
            float dx = x - stroke.lastX;
            float dy = y - stroke.lastY;
            stroke.distance += (float) Math.sqrt(dy * dy + dx * dx);
        }
        stroke.lastX = x;
        stroke.lastY = y;
        stroke.hasLast = true;
        if (pressure < stroke.minPressure) stroke.minPressure = pressure;
        if (pressure > stroke.maxPressure) stroke.maxPressure = pressure;
        // The count includes the point given to StrokeTracker.start, so the first addSample after
        // it sees count 2.
        int count = ++stroke.sampleCount;
        // While the pressure stays nearly flat, taper the stroke start over its length
        if (stroke.hasLength && (count <= 2 || !(stroke.maxPressure - stroke.minPressure > 0.02f))) {
            float length = stroke.strokeLength;
            // A non-positive length leaves progress at 1, which gives full pressure.
            if (!(length <= 0f)) progress = Math.min(1f, stroke.distance / length);
            // A smoothstep of progress p scaled to the range 0.25 to 1: p = 0 gives 0.25, p = 0.5
            // gives 0.625 and p = 1 gives 1. From the third sample on, real pressure is used once
            // the pressure spread exceeds 0.02, and it stays in use because the range only widens.
            pressure = (3f - progress * 2f) * (progress * progress) * 0.75f + 0.25f;
        }
        sample.pressure = pressure;
        sample.toolType = mode;
        sample.eraser = mode == 4;
        double dvx = vx;
        double dvy = vy;
        // Speed is the velocity's magnitude. Direction is the angle from the upward screen axis
        // (negative y), so upward motion gives 0 and motion toward positive x gives pi/2.
        sample.speed = (float) Math.sqrt(dvy * dvy + dvx * dvx);
        sample.direction = (float) Math.atan2(dvx, -vy);
    }

    /**
     * Grows the region to repaint around a point by a padding of four stroke widths, at least 64
     * pixels, clamped to the document. With width 20 the pad is 80, so a point at (10, 10) on a
     * large document gives left and top 0 and right and bottom 90. begin starts a new rectangle;
     * otherwise the result is the union with the current one.
     */
    public static void updateDirtyRect(float cx, float cy, boolean begin) {
        if (layerBitmap == null) return;
        float pad = Math.max(64f, PaintSettings.strokeWidth * 4f);
        int l = Math.max(0, (int) Math.floor(cx - pad));
        int t = Math.max(0, (int) Math.floor(cy - pad));
        int r = Math.min(docWidth - 1, (int) Math.ceil(cx + pad));
        int b = Math.min(docHeight - 1, (int) Math.ceil(cy + pad));
        int[] cur = begin ? null : dirtyRect;
        if (cur == null) {
            dirtyRect = new int[]{l, t, r, b};
        } else {
            dirtyRect = new int[]{Math.min(cur[0], l), Math.min(cur[1], t), Math.max(cur[2], r), Math.max(cur[3], b)};
        }
    }

    /**
     * Renders a preview of a stroke into target, with pts holding x, y, pressure triples. Fewer
     * than two points, a disabled or locked engine, or an unusable target draws nothing, and
     * floats past the last full triple are ignored.
     */
    public static void renderStroke(Bitmap target, float[] pts, int preset, float width, float opacityFrac, int color) {
        if (!enabled || target == null || target.isRecycled() || pts == null || pts.length < 6) return;
        if (locked) return;
        int w = target.getWidth();
        int h = target.getHeight();
        if (w <= 0 || h <= 0) return;

        // The document's buffers and sizes are saved here and restored in the finally block, so
        // the engine is pointed back at the document's buffers even if a brush throws.
        Bitmap prevBack = backBitmap;
        Canvas prevBackCv = backCanvas;
        Bitmap prevLayer = layerBitmap;
        Canvas prevLayerCv = layerCanvas;
        Bitmap ps = savedLayer;
        Bitmap pb = savedBack;
        int pdw = docWidth;
        int pdh = docHeight;
        int prdw = DocumentState.width;
        int prdh = DocumentState.height;

        Bitmap sc = scratchBitmap;
        if (sc == null || sc.isRecycled() || sc.getWidth() != w || sc.getHeight() != h) {
            scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            scratchCanvas = new Canvas(scratchBitmap);
        }
        // Both buffers are cleared on every call, so nothing from an earlier preview shows
        // through.
        scratchBitmap.eraseColor(Color.TRANSPARENT);
        Bitmap strokeScratch = scratchBitmap;
        Canvas strokeCv = scratchCanvas;

        Bitmap cb = compositeBitmap;
        if (cb == null || cb.isRecycled() || compositeBitmap.getWidth() != w || compositeBitmap.getHeight() != h) {
            compositeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            compositeCanvas = new Canvas(compositeBitmap);
        }
        compositeBitmap.eraseColor(Color.TRANSPARENT);
        Bitmap combined = compositeBitmap;
        Canvas combCv = compositeCanvas;

        try {
            layerBitmap = combined;
            layerCanvas = combCv;
            docWidth = w;
            docHeight = h;
            DocumentState.width = w;
            DocumentState.height = h;
            backBitmap = strokeScratch;
            backCanvas = strokeCv;
            LayerTargets.setLayer(layerBitmap);
            LayerTargets.setStroke(backBitmap);
            // Clearing the saved bitmaps makes restoreLayers set both LayerTargets layers to null
            // for the preview.
            savedLayer = null;
            savedBack = null;
            restoreLayers();

            // brushApplied is cleared to force a full install, and previewStroke makes applyBrush
            // undo its preference writes. Erasing and mirroring are off for previews.
            brushApplied = false;
            previewStroke = true;
            applyBrush(preset, false, width, opacityFrac, color, 0, 0f);
            previewStroke = false;
            if (!brushApplied) return;
            for (AbstractBrush b : BrushStack.brushes) b.strokeAngle = 0f;

            float hx = pts[0];
            float hy = pts[1];
            // The taper length is taperIn brush widths: with taperIn 1 and width 20, pressure
            // ramps up over the first 20 pixels of travel.
            stroke.start(hx, hy, 1f, taperIn * width);
            addSample(hx, hy, pts[2], 0f, 0f, 2);
            BrushSettings.beginStroke(sample);
            strokeStart(hx, hy);

            int n = pts.length / 3;
            boolean special = BrushManager.isSpecialBrush();
            // For brushes that are not special, the stack is flushed to the stroke buffer every
            // eighth point (i = 8, 16, ...) and once more after the loop.
            for (int i = 1; i < n; i++) {
                int o = i * 3;
                addSample(pts[o], pts[o + 1], pts[o + 2], 0f, 0f, 2);
                BrushSettings.continueStroke(sample);
                strokeMove(sample.x, sample.y);
                if (!special && (i & 7) == 0) BrushStack.flush(strokeCv);
            }
            if (!special) BrushStack.flush(strokeCv);
            BrushSettings.strokePath.rewind();
            if (BrushSettings.pressureEnabled) BrushSettings.lastPressure *= 0.5f;
            flushStroke();

            // Only the stroke buffer reaches target, which is cleared first; the composite layer
            // buffer is not copied.
            Canvas out = new Canvas(target);
            out.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            preparePaint();
            out.drawBitmap(strokeScratch, 0f, 0f, paint);
        } finally {
            previewStroke = false;
            layerBitmap = prevLayer;
            layerCanvas = prevLayerCv;
            docWidth = pdw;
            docHeight = pdh;
            DocumentState.width = prdw;
            DocumentState.height = prdh;
            backBitmap = prevBack;
            backCanvas = prevBackCv;
            if (prevLayer != null) LayerTargets.setLayer(prevLayer);
            if (prevBack != null) LayerTargets.setStroke(prevBack);
            savedLayer = ps;
            savedBack = pb;
            restoreLayers();
            // BrushManager and BrushStack still hold the preview brush, so the flag is cleared and
            // the next applyBrush installs its brush in full.
            brushApplied = false;
        }
    }

    /**
     * Starts the stroke on the first brush in the stack. When mirroring with a second brush, that
     * brush starts at the reflected point; for example, mode 1 with mirrorY 300 turns y 100 into
     * 500. The casts need BrushStack.brushes to be a LinkedList at runtime.
     */
    public static void strokeStart(float x, float y) {
        BrushStack.drawing = true;
        AbstractBrush primary = BrushStack.primary;
        int mode = BrushStack.mirrorMode;
        if (mode == 1 && BrushStack.brushes.size() > 1) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).startStroke(x, y);
            AbstractBrush s = ((LinkedList<AbstractBrush>) BrushStack.brushes).get(1);
            s.startStroke(x, 2f * BrushStack.mirrorY - y);
            // The mirrored brush's angle is set to pi, a half turn.
            s.strokeAngle = (float) Math.PI;
        } else if (mode == 2 && BrushStack.brushes.size() > 1) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).startStroke(x, y);
            AbstractBrush s = ((LinkedList<AbstractBrush>) BrushStack.brushes).get(1);
            s.startStroke(2f * BrushStack.mirrorX - x, y);
            s.strokeAngle = (float) Math.PI;
        } else if (!BrushStack.brushes.isEmpty()) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).startStroke(x, y);
        }
    }

    /**
     * Adds a point using the same reflection as strokeStart; with mode 2 and mirrorX 200, x 150
     * becomes 250 for the second brush.
     */
    public static void strokeMove(float x, float y) {
        int mode = BrushStack.mirrorMode;
        if (mode == 1 && BrushStack.brushes.size() > 1) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).addPoint(x, y);
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(1).addPoint(x, 2f * BrushStack.mirrorY - y);
        } else if (mode == 2 && BrushStack.brushes.size() > 1) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).addPoint(x, y);
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(1).addPoint(2f * BrushStack.mirrorX - x, y);
        } else if (!BrushStack.brushes.isEmpty()) {
            ((LinkedList<AbstractBrush>) BrushStack.brushes).get(0).addPoint(x, y);
        }
    }

    /**
     * Ends the stroke for every brush, finishing each onto the back canvas, which must exist. If
     * any MarkerBrush has a started path, the back canvas is first cleared to transparent,
     * discarding what was drawn there during the stroke.
     */
    public static void flushStroke() {
        AbstractBrush primary = BrushStack.primary;
        BrushStack.drawing = false;
        AbstractBrush.firstStroke = true;
        boolean marker = false;
        for (AbstractBrush b : BrushStack.brushes) {
            if (b instanceof MarkerBrush && ((MarkerBrush) b).isPathStarted) {
                marker = true;
                break;
            }
        }
        if (marker) backCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (AbstractBrush b : BrushStack.brushes) {
            b.finishStroke(backCanvas);
        }
    }

    /**
     * Returns b only if it is a live, mutable bitmap of exactly the document size, and null
     * otherwise.
     */
    public static Bitmap usableBitmap(Bitmap b) {
        if (b == null || b.isRecycled() || !b.isMutable()) return null;
        if (b.getWidth() != docWidth || b.getHeight() != docHeight) return null;
        return b;
    }
}
