package brushstate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Maps raw input pressure to brush pressure for one kind of input (stylus or finger). The
 * exponent is stored per kind in the engine's preferences.
 */
public class PressureCurve {
    public final String name;
    public float exponent;

    public PressureCurve(Context context, String name) {
        this.name = name;
        SharedPreferences prefs = context.getSharedPreferences("ip_brush_engine", Context.MODE_PRIVATE);
        this.exponent = prefs.getFloat("PREF_PRESSURE_CURVE_" + name, 1f);
    }

    public float map(float pressure) {
        if (pressure <= 0f) return 0f;
        return (float) Math.pow(pressure, exponent * BrushSettings.curveExponent);
    }
}
