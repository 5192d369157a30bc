/*
 * Defines seven shape brush presets, each chosen by an integer variant that fixes a brush name and
 * a head type code. createBrush returns a new instance of the same variant, already loaded from
 * AppContext.preferences2. The load and save overrides write the variant's name into the preset
 * before delegating to BrushPresetC.
 */
package app.shape;

import android.content.SharedPreferences;

import app.brush.presets.BrushPresetC;
import app.brush12.AbstractBrush;
import context.AppContext;

/**
 * Because createBrush hands back this class as an AbstractBrush, BrushPresetC has to be an
 * AbstractBrush, and each preset is also a brush.
 */
public class ShapePrefsC extends BrushPresetC {

    /**
     * Only 0 through 5 have explicit cases, and every other value lands on the SWIRLY_SHAPE
     * default in each switch.
     */
    public final int variant;

    public ShapePrefsC(int variant) {
        // The value 0x02 reaches BrushPresetC for all variants alike, so the superclass
        // constructor plays no part in telling the shapes apart.
        super(0x02);
        this.variant = variant;
    }

    /**
     * Produces a distinct instance, not this object, loaded from the global
     * AppContext.preferences2 store. For example, variant 4 creates new ShapePrefsC(4), which
     * loads as PENTAGON_STROKE_SHAPE with head type 0x89.
     */
    @Override
    public AbstractBrush createBrush() {
        switch (variant) {
            case 0x00: {
                ShapePrefsC brush = new ShapePrefsC(0x00);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x01: {
                ShapePrefsC brush = new ShapePrefsC(0x01);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x02: {
                ShapePrefsC brush = new ShapePrefsC(0x02);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x03: {
                ShapePrefsC brush = new ShapePrefsC(0x03);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x04: {
                ShapePrefsC brush = new ShapePrefsC(0x04);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            case 0x05: {
                ShapePrefsC brush = new ShapePrefsC(0x05);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
            // Unrecognised variants are mapped to 6, which also reaches the load switch's default,
            // so variant 8 yields a variant-6 SWIRLY_SHAPE brush with head type 0x91.
            default: {
                ShapePrefsC brush = new ShapePrefsC(0x06);
                brush.loadPreferences(AppContext.preferences2);
                return brush;
            }
        }
    }

    /**
     * Setting the name and head type before super.loadPreferences lets the superclass load work
     * with this variant's values. Calling super first would run it against earlier or unset
     * fields.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CIRCLE_STROKE_SHAPE";
                // Codes here go from 0x79 to 0x91 in steps of 4, and none of them repeats a code
                // from the other ShapePrefs classes.
                this.headType = 0x79;
                super.loadPreferences(preferences);
                break;
            case 0x01:
                this.brushName = "DIAMOND_FILLED_SHAPE";
                this.headType = 0x7d;
                super.loadPreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEXAGON_STROKE_SHAPE";
                this.headType = 0x81;
                super.loadPreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OCTAGON_STROKE_SHAPE";
                this.headType = 0x85;
                super.loadPreferences(preferences);
                break;
            case 0x04:
                this.brushName = "PENTAGON_STROKE_SHAPE";
                this.headType = 0x89;
                super.loadPreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SQUARE_FILLED_SHAPE";
                this.headType = 0x8d;
                super.loadPreferences(preferences);
                break;
            default:
                this.brushName = "SWIRLY_SHAPE";
                this.headType = 0x91;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Only the name is rewritten before the superclass save, so headType keeps whatever it held. A
     * brushName changed elsewhere is replaced by the variant's name each time.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch (variant) {
            case 0x00:
                this.brushName = "CIRCLE_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x01:
                this.brushName = "DIAMOND_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x02:
                this.brushName = "HEXAGON_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x03:
                this.brushName = "OCTAGON_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x04:
                this.brushName = "PENTAGON_STROKE_SHAPE";
                super.savePreferences(preferences);
                break;
            case 0x05:
                this.brushName = "SQUARE_FILLED_SHAPE";
                super.savePreferences(preferences);
                break;
            default:
                this.brushName = "SWIRLY_SHAPE";
                super.savePreferences(preferences);
                break;
        }
    }
}
