/*
 * Fixes a grid brush to the ODYSSEY preset: scale 0.8, head roll 0, pressure 2 and an 80-unit
 * cell, the largest of these grid presets.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.GridBrush;
import context.AppContext;

public class OdysseyPreset extends GridBrush {
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        this.brushName = "ODYSSEY";
        this.defaultScale = 0.8f;
        this.defaultHeadRoll = 0;
        this.defaultPressure = 2;
        this.cellSize = 80;
        super.loadPreferences(preferences);
    }

    @Override
    public AbstractBrush createBrush() {
        OdysseyPreset odysseyPreset = new OdysseyPreset();
        odysseyPreset.loadPreferences(AppContext.preferences2);
        return odysseyPreset;
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // The name is reset so the save uses ODYSSEY whatever brushName holds at this point.
        this.brushName = "ODYSSEY";
        super.savePreferences(preferences);
    }
}
