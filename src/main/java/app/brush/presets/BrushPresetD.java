/*
 * Holds brush presets chosen by an integer variant: two calligraphy heads, three pencils, burlap,
 * pixelated and a sponge default. loadPreferences writes the variant's name, head type and
 * defaults into inherited fields before the parent's loading; savePreferences sets the name again
 * before the parent's saving. createBrush returns a new panel of the same variant loaded from
 * AppContext.preferences2. Variants outside 0 to 6 act as SPONGE_3.
 */
package app.brush.presets;

import android.content.SharedPreferences;
import app.brush12.AbstractBrush;
import app.brush2.BrushAttributesPanel;
import context.AppContext;

public class BrushPresetD extends BrushAttributesPanel {

    /**
     * Set once at construction and read by all three switches.
     */
    public final int variant;
    
    /**
     * Records the variant only; loadPreferences must run before the fields match the preset.
     */
    public BrushPresetD(int _variant) {
        super();
        variant = _variant;
    }
    
    /**
     * Out-of-range variants are rebuilt as 7, which loadPreferences also sends to its default
     * branch: variant 99 yields a SPONGE_3 panel with head type 150. The panel returned is
     * separate from this one, so changes to either do not affect the other.
     */
    @Override
    public AbstractBrush createBrush() {
        switch(variant) {
            default:
                BrushPresetD panel0 = new BrushPresetD(7);
                panel0.loadPreferences(AppContext.preferences2);
                return panel0;
            case 0:
                BrushPresetD panel1 = new BrushPresetD(0);
                panel1.loadPreferences(AppContext.preferences2);
                return panel1;
            case 1:
                BrushPresetD panel2 = new BrushPresetD(1);
                panel2.loadPreferences(AppContext.preferences2);
                return panel2;
            case 2:
                BrushPresetD panel3 = new BrushPresetD(2);
                panel3.loadPreferences(AppContext.preferences2);
                return panel3;
            case 3:
                BrushPresetD panel4 = new BrushPresetD(3);
                panel4.loadPreferences(AppContext.preferences2);
                return panel4;
            case 4:
                BrushPresetD panel5 = new BrushPresetD(4);
                panel5.loadPreferences(AppContext.preferences2);
                return panel5;
            case 5:
                BrushPresetD panel6 = new BrushPresetD(5);
                panel6.loadPreferences(AppContext.preferences2);
                return panel6;
            case 6:
                BrushPresetD panel7 = new BrushPresetD(6);
                panel7.loadPreferences(AppContext.preferences2);
                return panel7;
        }
    }

    /**
     * The super call ends each case so the parent's loading runs after the preset's values are
     * assigned; fields a case skips keep their current values.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_3";
                headType = 102;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_7";
                headType = 106;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            // The pencil cases are the only ones here that set defaultScale: 0.5 for 2B, 0.6 for
            // 6B and 0.45 for HB.
            case 2:
                brushName = "PENCIL_2B";
                headType = 113;
                defaultScale = 0.5f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 3:
                brushName = "PENCIL_6B";
                headType = 111;
                defaultScale = 0.6f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_HB";
                headType = 114;
                defaultScale = 0.45f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 5:
                // Unlike the other non-calligraphy presets in this class, burlap uses head roll 0
                // rather than 2.
                brushName = "BURLAP";
                headType = 197;
                defaultSpread = 1.2f;
                defaultHeadRoll = 0;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 6:
                brushName = "PIXELATED";
                headType = 201;
                defaultSpread = 1.2f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            // Reached by 7, the createBrush fallback, and by any value outside 0 to 6.
            default:
                brushName = "SPONGE_3";
                headType = 150;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Reassigns only brushName before the parent's save, so a name changed after loading is
     * replaced by the preset's own.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_3";
                super.savePreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_7";
                super.savePreferences(preferences);
                break;
            case 2:
                brushName = "PENCIL_2B";
                super.savePreferences(preferences);
                break;
            case 3:
                brushName = "PENCIL_6B";
                super.savePreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_HB";
                super.savePreferences(preferences);
                break;
            case 5:
                brushName = "BURLAP";
                super.savePreferences(preferences);
                break;
            case 6:
                brushName = "PIXELATED";
                super.savePreferences(preferences);
                break;
            default:
                brushName = "SPONGE_3";
                super.savePreferences(preferences);
                break;
        }
    }
    
}
