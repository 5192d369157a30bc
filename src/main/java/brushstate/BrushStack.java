package brushstate;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;

/**
 * The brushes a stroke is drawn with: the current brush and, in mirror mode, a second brush of
 * the same kind that draws the reflection.
 */
public class BrushStack {
    public static List<AbstractBrush> brushes = new LinkedList<>();
    public static AbstractBrush primary;
    public static boolean drawing;
    /**
     * 0 none, 1 reflect y about mirrorY, 2 reflect x about mirrorX.
     */
    public static int mirrorMode;
    public static float mirrorX;
    public static float mirrorY;
    public static int symmetryCount;
    public static float symmetrySweep;
    public static int symmetryPlanes;
    public static int maxCount;
    public static float fullTurn;
    public static int defaultCount;

    public static void rebuild() {
        brushes.clear();
        primary = BrushManager.currentBrush;
        if (primary == null) return;
        brushes.add(primary);
        if (mirrorMode != 0) {
            AbstractBrush mirror = primary.createBrush();
            mirror.presetIndex = primary.presetIndex;
            // the mirror draws with the primary's stored size and taper, as loadPreferences gave the primary
            mirror.loadPreferences(app.engine.BrushEngine.enginePrefs);
            brushes.add(mirror);
        }
    }

    public static void reset() {
        for (AbstractBrush b : brushes) b.reset();
    }

    public static void flush(Canvas canvas) {
        for (AbstractBrush b : brushes) b.draw(canvas);
    }

    public static void drawAll(Canvas canvas) {
        flush(canvas);
    }
}
