/*
 * Turns a grid brush into one of two fixed presets picked by variant, setting its name, scale,
 * head roll, pressure and cell size before GridBrush loads or saves preferences. createBrush
 * returns a fresh instance of the same kind, loaded from AppContext.preferences2.
 */
package app.brush7;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.GridBrush;
import context.AppContext;

public class AtariSegaPreset extends GridBrush {
    // 0 selects the Atari preset, any other value the Sega preset
    public final int variant;

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // These values are set before super.loadPreferences runs, so that call sees this variant's
        // name and defaults. The Atari cell of 40 is four times the Sega cell of 10.
        switch (this.variant) {
            case 0:
                this.brushName = "ATARI";
                this.defaultScale = 0.8f;
                this.defaultHeadRoll = 0;
                this.defaultPressure = 2;
                this.cellSize = 40;
                break;
            default:
                this.brushName = "SEGA";
                this.defaultScale = 0.4f;
                this.defaultHeadRoll = 0;
                this.defaultPressure = 2;
                this.cellSize = 10;
                break;
        }
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        // The name is derived from variant again, so the save runs under the same name the load
        // used.
        this.brushName = this.variant != 0 ? "SEGA" : "ATARI";
        super.savePreferences(preferences);
    }

    @Override
    public AbstractBrush createBrush() {
        AtariSegaPreset atariSegaPreset;
        // Any nonzero variant, for example 7, produces a copy with variant 1, so copies always
        // hold 0 or 1.
        switch (this.variant) {
            case 0: {
                atariSegaPreset = new AtariSegaPreset(0);
                atariSegaPreset.loadPreferences(AppContext.preferences2);
                break;
            }
            default: {
                atariSegaPreset = new AtariSegaPreset(1);
                atariSegaPreset.loadPreferences(AppContext.preferences2);
                break;
            }
        }
        return atariSegaPreset;
    }

    public AtariSegaPreset(int variant) {
        this.variant = variant;
    }
}
