/*
 * Defines eight shape brush presets, each picked by an integer variant that fixes a brush name and
 * a head type code. createBrush builds a new instance of the same variant and loads it from
 * AppContext.preferences2. loadPreferences and savePreferences set the variant's name on the
 * preset and then hand the storage work to BrushPresetC.
 */
package app.shape;

import android.content.SharedPreferences;

import app.brush.presets.BrushPresetC;
import app.brush12.AbstractBrush;
import context.AppContext;

/**
 * createBrush returns an instance of this class as an AbstractBrush, so BrushPresetC must itself
 * be an AbstractBrush and each preset is also the brush it creates.
 */
public class ShapePrefsA extends BrushPresetC {

    /**
     * Values 0 to 6 each have their own case, and every other value reaches the
     * TRIANGLE_STROKE_SHAPE default in all three switches.
     */
    public final int variant;

    public ShapePrefsA(int variant) {
        // Every variant passes the same 0x02 to BrushPresetC, so only the variant field tells the
        // shapes apart.
        super(0x02);
        this.variant = variant;
    }

    /**
     * Returns a separate instance, not this one, loaded from the shared AppContext.preferences2
     * store. For example, variant 3 builds new ShapePrefsA(3), and its load sets MUSIC_NOTE_SHAPE
     * and head type 0x82 before the superclass reads preferences.
     */
    @Override
    public AbstractBrush createBrush() {
        switch (variant) {
            case 0x00: {
                ShapePrefsA brush = new ShapePrefsA(0x00);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x01: {
                ShapePrefsA brush = new ShapePrefsA(0x01);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x02: {
                ShapePrefsA brush = new ShapePrefsA(0x02);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x03: {
                ShapePrefsA brush = new ShapePrefsA(0x03);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x04: {
                ShapePrefsA brush = new ShapePrefsA(0x04);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x05: {
                ShapePrefsA brush = new ShapePrefsA(0x05);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x06: {
                ShapePrefsA brush = new ShapePrefsA(0x06);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            // Out-of-range variants are normalised to 7, which loadPreferences also sends to its
            // default branch. So variant 9 yields a brush whose variant is 7, named
            // TRIANGLE_STROKE_SHAPE, with head type 0x93.
            default: {
                ShapePrefsA brush = new ShapePrefsA(0x07);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
        }
    }

    /**
     * brushName and headType are set before the super call, so anything BrushPresetC reads from
     * them during loading sees this variant's values. Calling super first would run it with the
     * previous or unset fields.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CHECKERBOARD_SHAPE";
                // Across the four ShapePrefs classes, each head type code from 0x77 through 0x93
                // is assigned exactly once, so no two shapes share one.
                this.headType = 0x77;
                super.loadPreferences(preferences);
                break;
            case 0x01:
                this.brushName = "CRESCENT_FILLED_SHAPE";
                this.headType = 0x7b;
                super.loadPreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEART_SHAPE";
                this.headType = 0x7f;
                super.loadPreferences(preferences);
                break;
            case 0x03:
                this.brushName = "MUSIC_NOTE_SHAPE";
                this.headType = 0x82;
                super.loadPreferences(preferences);
                break;
            case 0x04:
                this.brushName = "OVAL_STROKE_SHAPE";
                this.headType = 0x87;
                super.loadPreferences(preferences);
                break;
            case 0x05:
                this.brushName = "ROUND_STAR_SHAPE";
                this.headType = 0x8b;
                super.loadPreferences(preferences);
                break;
            case 0x06:
                this.brushName = "STAR_FILLED_SHAPE";
                this.headType = 0x8f;
                super.loadPreferences(preferences);
                break;
            default:
                this.brushName = "TRIANGLE_STROKE_SHAPE";
                this.headType = 0x93;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Only brushName is reassigned before the superclass writes, and headType keeps whatever value
     * it last held. A name changed elsewhere is overwritten before each save.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CHECKERBOARD_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x01:
                this.brushName = "CRESCENT_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEART_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x03:
                this.brushName = "MUSIC_NOTE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x04:
                this.brushName = "OVAL_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x05:
                this.brushName = "ROUND_STAR_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x06:
                this.brushName = "STAR_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            default:
                this.brushName = "TRIANGLE_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
        }
    }
}
