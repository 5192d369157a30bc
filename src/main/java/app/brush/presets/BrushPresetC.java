/*
 * Provides brush presets keyed by an integer variant. loadPreferences sets the name, head type and
 * defaults for the variant before the parent's loading, and savePreferences resets the name before
 * the parent's saving. createBrush builds a new panel loaded from AppContext.preferences2. Variant
 * 2 sets neither name nor head type when loading, nor the name when saving. Values outside 0 to 8
 * behave as SPONGE_6.
 */
package app.brush.presets;

import android.content.SharedPreferences;
import app.brush12.AbstractBrush;
import app.brush2.BrushAttributesPanel;
import context.AppContext;

public class BrushPresetC extends BrushAttributesPanel {

    /**
     * Set once at construction; selects the branch in every switch below.
     */
    public final int variant;
    
    /**
     * Stores the variant only; preset values arrive when loadPreferences is called.
     */
    public BrushPresetC(int _variant) {
        super();
        variant = _variant;
    }
    
    /**
     * Each branch returns a separate, newly loaded panel. Trace for variant 2: no case matches,
     * new BrushPresetC(9) is built, and its load reaches the default branch, so the copy gets
     * SPONGE_6, head type 153 and spread 1, not variant 2's spread of 4.
     */
    @Override
    public AbstractBrush createBrush() {
        // Variant 2 has no case of its own and is copied as variant 9.
        switch(variant) {
            default:
                BrushPresetC panel0 = new BrushPresetC(9);
                panel0.loadPreferences(AppContext.preferences2);
                return panel0;
            case 0:
                BrushPresetC panel1 = new BrushPresetC(0);
                panel1.loadPreferences(AppContext.preferences2);
                return panel1;
            case 1:
                BrushPresetC panel2 = new BrushPresetC(1);
                panel2.loadPreferences(AppContext.preferences2);
                return panel2;
            case 3:
                BrushPresetC panel4 = new BrushPresetC(3);
                panel4.loadPreferences(AppContext.preferences2);
                return panel4;
            case 4:
                BrushPresetC panel5 = new BrushPresetC(4);
                panel5.loadPreferences(AppContext.preferences2);
                return panel5;
            case 5:
                BrushPresetC panel6 = new BrushPresetC(5);
                panel6.loadPreferences(AppContext.preferences2);
                return panel6;
            case 6:
                BrushPresetC panel7 = new BrushPresetC(6);
                panel7.loadPreferences(AppContext.preferences2);
                return panel7;
            case 7:
                BrushPresetC panel8 = new BrushPresetC(7);
                panel8.loadPreferences(AppContext.preferences2);
                return panel8;
            case 8:
                BrushPresetC panel9 = new BrushPresetC(8);
                panel9.loadPreferences(AppContext.preferences2);
                return panel9;
        }
    }

    /**
     * In every case the assignments precede super.loadPreferences so the parent reads them; fields
     * a case does not assign keep their current values.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_2";
                headType = 101;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_6";
                headType = 105;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            // Assigns neither brushName nor headType, so the parent's loading runs with whatever
            // those fields already contain: the parent's initial values on a fresh panel. Its
            // spread of 4 is the largest in this class.
            case 2:
                defaultSpread = 4f;
                defaultHeadRoll = 1;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 3:
                brushName = "CHARCOAL";
                headType = 206;
                defaultSpread = 1.2f;
                defaultHeadRoll = 1;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_4H";
                headType = 116;
                defaultScale = 0.35f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 5:
                brushName = "PENCIL_8H";
                headType = 118;
                defaultScale = 0.25f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            // The only preset in this class that sets defaultScale without being a pencil, and the
            // only one with a scale above 1.
            case 6:
                brushName = "AIRBRUSH";
                headType = 196;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                defaultScale = 2f;
                super.loadPreferences(preferences);
                break;
            case 7:
                brushName = "GOTHIC";
                headType = 200;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 8:
                brushName = "SPONGE_2";
                headType = 149;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            // Taken by 9, the createBrush fallback, and by any other value outside 0 to 8.
            default:
                brushName = "SPONGE_6";
                headType = 153;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Reassigns only brushName, and only for named variants, before the parent's save.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_2";
                super.savePreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_6";
                super.savePreferences(preferences);
                break;
            // brushName is left as is, so the save runs under whatever name the field holds at
            // that moment.
            case 2:
                super.savePreferences(preferences);
                break;
            case 3:
                brushName = "CHARCOAL";
                super.savePreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_4H";
                super.savePreferences(preferences);
                break;
            case 5:
                brushName = "PENCIL_8H";
                super.savePreferences(preferences);
                break;
            case 6:
                brushName = "AIRBRUSH";
                super.savePreferences(preferences);
                break;
            case 7:
                brushName = "GOTHIC";
                super.savePreferences(preferences);
                break;
            case 8:
                brushName = "SPONGE_2";
                super.savePreferences(preferences);
                break;
            default:
                brushName = "SPONGE_6";
                super.savePreferences(preferences);
                break;
        }
    }
    
}
