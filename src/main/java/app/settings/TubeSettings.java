/*
 * Brush preset named TUBE built on TextureBrush: createBrush returns a fresh instance loaded from
 * AppContext.preferences2, and loadPreferences sets the preset's fixed defaults before delegating
 * to the superclass.
 */
package app.settings;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.TextureBrush;
import context.AppContext;

public class TubeSettings extends TextureBrush {
    @Override
    public AbstractBrush createBrush() {
        TubeSettings brush = new TubeSettings();
        brush.loadPreferences(AppContext.preferences2);
        return brush;
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // Defaults are set before super.loadPreferences so the superclass runs with them in place.
        brushName = "TUBE";
        headType = 194;
        texturePreset = 195;
        defaultSpread = 0.4f;
        defaultHeadRoll = 0;
        taperEnds = true;
        fadeEnds = true;
        defaultPressure = 2;
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // brushName is set here too, so saving does not depend on loadPreferences having run
        // first.
        brushName = "TUBE";
        super.savePreferences(preferences);
    }
}
