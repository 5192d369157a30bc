/*
 * Defines brush presets picked by an integer variant, each a BrushAttributesPanel that createBrush
 * also returns as an AbstractBrush. loadPreferences writes the variant's name, head type and
 * default values into inherited fields and then hands off to the parent's loading. savePreferences
 * resets the name before the parent's saving. createBrush builds a new panel of the same variant
 * and loads it from AppContext.preferences2, so the copy reads the stored settings rather than
 * this panel's current fields. Variants 0 to 7 are named presets, and any other value behaves as
 * SPONGE_4.
 */
package app.brush.presets;

import android.content.SharedPreferences;
import app.brush12.AbstractBrush;
import app.brush2.BrushAttributesPanel;
import context.AppContext;

public class BrushPresetA extends BrushAttributesPanel {

    /**
     * Set once at construction and read by every switch here; 0 to 7 select a named preset, and
     * anything else, negatives included, takes a default branch.
     */
    public final int variant;
    
    /**
     * Only stores the variant; no preset values are applied until loadPreferences runs, so a panel
     * made here alone still holds the parent's initial field values.
     */
    public BrushPresetA(int _variant) {
        super();
        variant = _variant;
    }
    
    /**
     * Each branch creates and loads a separate panel, leaving this one untouched. Although default
     * is written first, Java still tests the numbered cases first: variant 12 matches none,
     * variant 8 is built, and its load reaches the default case, giving SPONGE_4 with head type
     * 151, the same as loading 12 would.
     */
    @Override
    public AbstractBrush createBrush() {
        switch(variant) {
            default:
                BrushPresetA panel0 = new BrushPresetA(8);
                panel0.loadPreferences(AppContext.preferences2);
                return panel0;
            case 0:
                BrushPresetA panel1 = new BrushPresetA(0);
                panel1.loadPreferences(AppContext.preferences2);
                return panel1;                
            case 1:
                BrushPresetA panel2 = new BrushPresetA(1);
                panel2.loadPreferences(AppContext.preferences2);
                return panel2;                
            case 2:
                BrushPresetA panel3 = new BrushPresetA(2);
                panel3.loadPreferences(AppContext.preferences2);
                return panel3;                
            case 3:
                BrushPresetA panel4 = new BrushPresetA(3);
                panel4.loadPreferences(AppContext.preferences2);
                return panel4;                
            case 4:
                BrushPresetA panel5 = new BrushPresetA(4);
                panel5.loadPreferences(AppContext.preferences2);
                return panel5;                
            case 5:
                BrushPresetA panel6 = new BrushPresetA(5);
                panel6.loadPreferences(AppContext.preferences2);
                return panel6;                
            case 6:
                BrushPresetA panel7 = new BrushPresetA(6);
                panel7.loadPreferences(AppContext.preferences2);
                return panel7;                
            case 7:
                BrushPresetA panel8 = new BrushPresetA(7);
                panel8.loadPreferences(AppContext.preferences2);
                return panel8;                
        }
    }

    /**
     * Every case assigns its values before the super call, so the inherited loading runs with this
     * preset's name and defaults in place. Fields a case does not assign, such as defaultScale
     * outside the pencils, keep whatever they already hold.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_10";
                headType = 109;
                defaultSpread = 0.4f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                // Only this preset assigns speedScaling; the other cases leave it unchanged.
                speedScaling = true;
                super.loadPreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_4";
                headType = 103;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 2:
                brushName = "CALLIGRAPHY_8";
                headType = 107;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 3:
                brushName = "FLAT_OIL";
                headType = 205;
                defaultSpread = 0.8f;
                defaultHeadRoll = 1;
                // Flat oil is the only preset in this class that assigns taper, fade and mix-in
                // settings.
                taperEnds = true;
                fadeEnds = true;
                defaultMixIn = true;
                defaultMixAmount = 0.5f;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_2H";
                headType = 115;
                // Only the two pencils set defaultScale, with 6H at 0.3 and 2H at 0.4.
                defaultScale = 0.4f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 5:
                brushName = "PENCIL_6H";
                headType = 117;
                defaultScale = 0.3f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 6:
                brushName = "CLOUDY";
                headType = 198;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 7:
                brushName = "SCRATCHY";
                headType = 202;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            // Reached by 8, the createBrush fallback, and by every other value outside 0 to 7.
            default:
                brushName = "SPONGE_4";
                headType = 151;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * Only brushName is reassigned before the parent's save, so even if it changed after loading,
     * the save runs under the preset's fixed name; no other field is touched here.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_10";
                super.savePreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_4";
                super.savePreferences(preferences);
                break;
            case 2:
                brushName = "CALLIGRAPHY_8";
                super.savePreferences(preferences);
                break;
            case 3:
                brushName = "FLAT_OIL";
                super.savePreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_2H";
                super.savePreferences(preferences);
                break;
            case 5:
                brushName = "PENCIL_6H";
                super.savePreferences(preferences);
                break;
            case 6:
                brushName = "CLOUDY";
                super.savePreferences(preferences);
                break;
            case 7:
                brushName = "SCRATCHY";
                super.savePreferences(preferences);
                break;
            default:
                brushName = "SPONGE_4";
                super.savePreferences(preferences);
                break;
        }
    }
    
}
