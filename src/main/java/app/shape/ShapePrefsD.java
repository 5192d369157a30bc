/*
 * Defines seven shape brush presets, each selected by an integer variant that fixes a brush name
 * and a head type code. createBrush makes a fresh instance of the same variant loaded from
 * AppContext.preferences2. loadPreferences and savePreferences set the variant's name first and
 * then let BrushPresetC do the storage work.
 */
package app.shape;

import android.content.SharedPreferences;

import app.brush.presets.BrushPresetC;
import app.brush12.AbstractBrush;
import context.AppContext;

/**
 * createBrush returns this class typed as AbstractBrush, which requires BrushPresetC to extend
 * AbstractBrush, so each preset acts as its own brush.
 */
public class ShapePrefsD extends BrushPresetC {

    /**
     * Variants 0 to 5 have their own cases, and all other values fall to the TRIANGLE_FILLED_SHAPE
     * default in each of the three switches.
     */
    public final int variant;

    public ShapePrefsD(int variant) {
        // All variants pass the same 0x02 upward, so the distinction between shapes comes only
        // from the switches below.
        super(0x02);
        this.variant = variant;
    }

    /**
     * Always returns a new object rather than this one, loaded from the shared
     * AppContext.preferences2 store. For example, variant 1 builds new ShapePrefsD(1), which loads
     * as DIAMOND_STROKE_SHAPE with head type 0x7e.
     */
    @Override
    public AbstractBrush createBrush() {
        switch (variant) {
            case 0x00: {
                ShapePrefsD brush = new ShapePrefsD(0x00);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x01: {
                ShapePrefsD brush = new ShapePrefsD(0x01);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x02: {
                ShapePrefsD brush = new ShapePrefsD(0x02);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x03: {
                ShapePrefsD brush = new ShapePrefsD(0x03);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x04: {
                ShapePrefsD brush = new ShapePrefsD(0x04);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x05: {
                ShapePrefsD brush = new ShapePrefsD(0x05);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            // Out-of-range variants are rewritten to 6, which also matches the default in the load
            // switch, so variant 12 gives a variant-6 TRIANGLE_FILLED_SHAPE brush with head type
            // 0x92.
            default: {
                ShapePrefsD brush = new ShapePrefsD(0x06);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
        }
    }

    /**
     * The name and head type are assigned before super.loadPreferences so the superclass load sees
     * this variant's values. Running super first would use stale or unset fields.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CLUB_SHAPE";
                this.headType = 0x7a;
                super.loadPreferences(preferences);
                break;
            case 0x01:
                this.brushName = "DIAMOND_STROKE_SHAPE";
                this.headType = 0x7e;
                super.loadPreferences(preferences);
                break;
            case 0x02:
                this.brushName = "MUSIC_NOTE_SHAPE2";
                // The codes here are not evenly spaced (0x7e to 0x83 to 0x86), yet together with
                // the other three ShapePrefs classes they cover 0x77 through 0x93 with no code
                // used twice.
                this.headType = 0x83;
                super.loadPreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OVAL_FILLED_SHAPE";
                this.headType = 0x86;
                super.loadPreferences(preferences);
                break;
            case 0x04:
                this.brushName = "RAINDROP_SHAPE";
                this.headType = 0x8a;
                super.loadPreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SQUARE_STROKE_SHAPE";
                this.headType = 0x8e;
                super.loadPreferences(preferences);
                break;
            default:
                this.brushName = "TRIANGLE_FILLED_SHAPE";
                this.headType = 0x92;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * brushName is forced back to the variant's name before each superclass save. headType is not
     * reassigned and keeps its last value.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CLUB_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x01:
                this.brushName = "DIAMOND_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x02:
                this.brushName = "MUSIC_NOTE_SHAPE2";
                super.savePreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OVAL_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x04:
                this.brushName = "RAINDROP_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SQUARE_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            default:
                this.brushName = "TRIANGLE_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
        }
    }
}
