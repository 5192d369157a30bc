package brushstate;

import android.graphics.Path;

import curve.Curve;
import curve.FixedCurve;

/**
 * Input state of the stroke being drawn, shared by all brushes: the current sample, the
 * pressure after the pressure curve, the speed, and what pressure affects.
 */
public class BrushSettings {
    /**
     * 0: pressure changes width, 1: pressure changes alpha, 2: both.
     */
    public static int pressureEffects = 2;
    public static float pressure = 1f;
    public static float lastPressure = 1f;
    public static float pressureScale = 1f;
    public static float speed;
    public static boolean pressureEnabled = true;
    public static float curveExponent = 1f;
    public static boolean tapered;
    public static boolean flatTipMode;
    public static int sizeMode;
    public static float factor = 1f;
    public static BrushTip tip = new BrushTip(0);
    public static PressureCurve stylusCurve;
    public static PressureCurve fingerCurve;
    public static final Path strokePath = new Path();

    /**
     * The global pressure curve for display: pressure^curveExponent, the part of the mapping that
     * every input kind shares.
     */
    public static Curve createInterpolator() {
        return new FixedCurve(curveExponent);
    }

    public static void beginStroke(BrushTip sample) {
        strokePath.rewind();
        strokePath.moveTo(sample.x, sample.y);
        apply(sample);
    }

    public static void continueStroke(BrushTip sample) {
        strokePath.lineTo(sample.x, sample.y);
        apply(sample);
    }

    public static void prepare(BrushTip sample) {
        apply(sample);
    }

    /**
     * Tool type 1 is a stylus, everything else a finger; with pressure off every sample has
     * pressure 1.
     */
    public static void apply(BrushTip sample) {
        tip.set(sample);
        float p = sample.pressure * pressureScale;
        if (!pressureEnabled) {
            p = 1f;
        } else {
            PressureCurve curve = sample.toolType == 1 ? stylusCurve : fingerCurve;
            if (curve != null) p = curve.map(p);
        }
        pressure = p;
        lastPressure = p;
        speed = sample.speed;
    }
}
