/*
 * Fixes a grid brush to the PLAYSTATION preset: scale 0.4, head roll 0, pressure 2 and a 5-unit
 * cell, the smallest of these grid presets.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.GridBrush;
import context.AppContext;

public class PlayStationPreset extends GridBrush {
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        this.brushName = "PLAYSTATION";
        this.defaultScale = 0.4f;
        this.defaultHeadRoll = 0;
        this.defaultPressure = 2;
        this.cellSize = 5;
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // The name is reset so the save uses PLAYSTATION whatever brushName holds at this point.
        this.brushName = "PLAYSTATION";
        super.savePreferences(preferences);
    }

    @Override
    public AbstractBrush createBrush() {
        PlayStationPreset playStationPreset = new PlayStationPreset();
        playStationPreset.loadPreferences(AppContext.preferences2);
        return playStationPreset;
    }
}
