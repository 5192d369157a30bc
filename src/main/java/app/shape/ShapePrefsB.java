/*
 * Defines seven shape brush presets, each picked by an integer variant that fixes a brush name and
 * a head type code. createBrush makes a new, preloaded instance of the same variant from
 * AppContext.preferences2. The load and save overrides set the name first and then defer to
 * BrushPresetC.
 */
package app.shape;

import android.content.SharedPreferences;

import app.brush.presets.BrushPresetC;
import app.brush12.AbstractBrush;
import context.AppContext;

/**
 * Returning this type from createBrush as an AbstractBrush requires BrushPresetC to be an
 * AbstractBrush, so each preset also serves as the brush it creates.
 */
public class ShapePrefsB extends BrushPresetC {

    /**
     * Cases 0 to 5 are explicit, and any other value, such as 6, 10 or -1, falls to the
     * STAR_STROKE_SHAPE default in every switch.
     */
    public final int variant;

    public ShapePrefsB(int variant) {
        // The superclass gets 0x02 whatever the variant, so the shapes differ only through this
        // class's switches.
        super(0x02);
        this.variant = variant;
    }

    /**
     * Builds a fresh object rather than returning this one and loads it from the shared
     * AppContext.preferences2 store. For example, variant 2 gives new ShapePrefsB(2), whose load
     * sets HEXAGON_FILLED_SHAPE and 0x80.
     */
    @Override
    public AbstractBrush createBrush() {
        switch (variant) {
            case 0x00: {
                ShapePrefsB brush = new ShapePrefsB(0x00);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x01: {
                ShapePrefsB brush = new ShapePrefsB(0x01);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x02: {
                ShapePrefsB brush = new ShapePrefsB(0x02);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x03: {
                ShapePrefsB brush = new ShapePrefsB(0x03);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x04: {
                ShapePrefsB brush = new ShapePrefsB(0x04);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x05: {
                ShapePrefsB brush = new ShapePrefsB(0x05);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            // Any unknown variant becomes 6, which the load switch also handles in its default, so
            // variant -1 produces a variant-6 STAR_STROKE_SHAPE brush with head type 0x90.
            default: {
                ShapePrefsB brush = new ShapePrefsB(0x06);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
        }
    }

    /**
     * Both fields are assigned ahead of super.loadPreferences, so the superclass load already sees
     * this variant's name and head type. Reversing the order would load against stale or unset
     * values.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CIRCLE_FILLED_SHAPE";
                // This class's codes run 0x78 to 0x90 in steps of 4, and they interleave with the
                // other three ShapePrefs classes without overlap.
                this.headType = 0x78;
                super.loadPreferences(preferences);
                break;
            case 0x01:
                this.brushName = "CRESCENT_STROKE_SHAPE";
                this.headType = 0x7c;
                super.loadPreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEXAGON_FILLED_SHAPE";
                this.headType = 0x80;
                super.loadPreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OCTAGON_FILLED_SHAPE";
                this.headType = 0x84;
                super.loadPreferences(preferences);
                break;
            case 0x04:
                this.brushName = "PENTAGON_FILLED_SHAPE";
                this.headType = 0x88;
                super.loadPreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SPADES_SHAPE";
                this.headType = 0x8c;
                super.loadPreferences(preferences);
                break;
            default:
                this.brushName = "STAR_STROKE_SHAPE";
                this.headType = 0x90;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Resets brushName before the superclass writes, so the stored name always matches the
     * variant. headType is left untouched and keeps its last value.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CIRCLE_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x01:
                this.brushName = "CRESCENT_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEXAGON_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OCTAGON_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x04:
                this.brushName = "PENTAGON_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SPADES_SHAPE";
                super.savePreferences(preferences);
                break;
            default:
                this.brushName = "STAR_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
        }
    }
}
