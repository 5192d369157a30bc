/*
 * A tip brush that adds one per-preset falloff value, stored under "PREF_DEFAULT_FALL_OFF_PRESET_"
 * followed by presetIndex, with a default of 0.85. loadPreferences sets the brush name and default
 * values before the superclass load, then reads the falloff. The save methods write the falloff
 * back after the superclass has written its own values. createBrush returns a new instance already
 * loaded from the app-wide preferences.
 */
package brush2;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush12.GradientMaker;
import app.brush12.TipBrush;
import curve.FixedCurve;
import app.res.AppContext;

public class FeltTipPenBrush extends TipBrush {

    public float fallOff;

    @Override
    public AbstractBrush createBrush() {
        AbstractBrush brush = new FeltTipPenBrush();
        brush.loadPreferences(AppContext.preferences);
        return brush;
    }

    @Override
    public void loadPreferences(SharedPreferences pref) {
        brushName = "FELT_TIP_PEN";
        defaultSpread = 0.3f;
        defaultHeadRoll = 1;
        defaultPressure = 2;
        defaultScale = 0.5f;

        // The name and defaults are set first so they are in place while the superclass load runs.
        super.loadPreferences(pref);

        // presetIndex is read after super.loadPreferences, so the key follows the preset it leaves
        // set; presetIndex 2 gives "PREF_DEFAULT_FALL_OFF_PRESET_2".
        fallOff = pref.getFloat(new StringBuilder("PREF_DEFAULT_FALL_OFF_PRESET_").append(presetIndex).toString(),
                0.85f);

        // The falloff gradient is built only when index is 0, using a FixedCurve of 5.0.
        if (index == 0) {
            GradientMaker.makeFalloffBrush(fallOff, new FixedCurve(5.0f));
        }
    }

    @Override
    public void savePreferences(SharedPreferences pref) {
        brushName = "FELT_TIP_PEN";
        super.savePreferences(pref);
        SharedPreferences.Editor edit = pref.edit();
        edit.putFloat(new StringBuilder("PREF_DEFAULT_FALL_OFF_PRESET_").append(presetIndex).toString(), fallOff);
        edit.commit();
    }

    @Override
    public void saveDefaults(SharedPreferences pref) {
        super.saveDefaults(pref);
        SharedPreferences.Editor edit = pref.edit();
        // Resets the current preset's falloff to 0.85, the same default that loadPreferences uses.
        edit.putFloat(new StringBuilder("PREF_DEFAULT_FALL_OFF_PRESET_").append(presetIndex).toString(), 0.85f);
        edit.commit();
    }
}
