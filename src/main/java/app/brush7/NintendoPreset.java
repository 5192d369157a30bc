/*
 * Fixes a grid brush to the NINTENDO preset: scale 0.5, head roll 0, pressure 2 and a 20-unit
 * cell, with loading and saving left to GridBrush.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.GridBrush;
import context.AppContext;

public class NintendoPreset extends GridBrush {
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        this.brushName = "NINTENDO";
        this.defaultScale = 0.5f;
        this.defaultHeadRoll = 0;
        this.defaultPressure = 2;
        this.cellSize = 20;
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // The name is reset so the save uses NINTENDO whatever brushName holds at this point.
        this.brushName = "NINTENDO";
        super.savePreferences(preferences);
    }

    @Override
    public AbstractBrush createBrush() {
        NintendoPreset nintendoPreset = new NintendoPreset();
        nintendoPreset.loadPreferences(AppContext.preferences2);
        return nintendoPreset;
    }
}
