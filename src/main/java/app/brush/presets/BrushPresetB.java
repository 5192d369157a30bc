/*
 * Supplies brush presets chosen by an integer variant: three calligraphy heads, two pencils,
 * fibers and two sponges. loadPreferences fills the inherited name, head type and default fields
 * for the variant and then calls the parent's loading; savePreferences resets the name before the
 * parent's saving. createBrush returns a new panel of the same variant loaded from
 * AppContext.preferences2. Any variant outside 0 to 6 behaves as SPONGE_5.
 */
package app.brush.presets;

import android.content.SharedPreferences;
import app.brush12.AbstractBrush;
import app.brush2.BrushAttributesPanel;
import context.AppContext;

public class BrushPresetB extends BrushAttributesPanel {

    /**
     * Fixed after construction; every switch in the class dispatches on it.
     */
    public final int variant;
    
    /**
     * Applies no preset values; loadPreferences must run before the fields reflect the variant.
     */
    public BrushPresetB(int _variant) {
        super();
        variant = _variant;
    }
    
    /**
     * Unmatched variants are rebuilt as 7, which loadPreferences also has no case for, so it lands
     * in the default branch: new BrushPresetB(-3).createBrush() yields a SPONGE_5 panel with head
     * type 152. The returned panel is a separate object, and the caller's panel keeps its own
     * state.
     */
    @Override
    public AbstractBrush createBrush() {
        switch(variant) {
            default:
                BrushPresetB panel0 = new BrushPresetB(7);
                panel0.loadPreferences(AppContext.preferences2);
                return panel0;
            case 0:
                BrushPresetB panel1 = new BrushPresetB(0);
                panel1.loadPreferences(AppContext.preferences2);
                return panel1;
            case 1:
                BrushPresetB panel2 = new BrushPresetB(1);
                panel2.loadPreferences(AppContext.preferences2);
                return panel2;
            case 2:
                BrushPresetB panel3 = new BrushPresetB(2);
                panel3.loadPreferences(AppContext.preferences2);
                return panel3;
            case 3:
                BrushPresetB panel4 = new BrushPresetB(3);
                panel4.loadPreferences(AppContext.preferences2);
                return panel4;
            case 4:
                BrushPresetB panel5 = new BrushPresetB(4);
                panel5.loadPreferences(AppContext.preferences2);
                return panel5;
            case 5:
                BrushPresetB panel6 = new BrushPresetB(5);
                panel6.loadPreferences(AppContext.preferences2);
                return panel6;
            case 6:
                BrushPresetB panel7 = new BrushPresetB(6);
                panel7.loadPreferences(AppContext.preferences2);
                return panel7;
        }
    }

    /**
     * The super call comes last in each case so the parent's loading sees the values just
     * assigned. Fields a case skips keep what they already hold.
     */
    @Override
    public void loadPreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_1";
                headType = 100;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_5";
                headType = 104;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 2:
                brushName = "CALLIGRAPHY_9";
                headType = 108;
                defaultSpread = 0.2f;
                defaultHeadRoll = 0;
                defaultPressure = 0;
                super.loadPreferences(preferences);
                break;
            case 3:
                // Pencils are the only presets here that set defaultScale, 0.55 for 4B and 0.7 for
                // 8B.
                brushName = "PENCIL_4B";
                headType = 112;
                defaultScale = 0.55f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_8B";
                headType = 110;
                defaultScale = 0.7f;
                defaultSpread = 0.8f;
                defaultHeadRoll = 2;
                defaultPressure = 2;
                super.loadPreferences(preferences);
                break;
            case 5:
                // Uses the widest default spread in this class, 1.2.
                brushName = "FIBERS";
                headType = 199;
                defaultSpread = 1.2f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            case 6:
                brushName = "SPONGE_1";
                headType = 148;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
            // Covers 7 and every other value outside 0 to 6.
            default:
                brushName = "SPONGE_5";
                headType = 152;
                defaultSpread = 1f;
                defaultHeadRoll = 2;
                defaultPressure = 1;
                super.loadPreferences(preferences);
                break;
        }
    }

    /**
     * brushName is the only field set here; reassigning it means a name altered after loading does
     * not reach the parent's save.
     */
    @Override
    public void savePreferences(SharedPreferences preferences) {
        switch(variant) {
            case 0:
                brushName = "CALLIGRAPHY_1";
                super.savePreferences(preferences);
                break;
            case 1:
                brushName = "CALLIGRAPHY_5";
                super.savePreferences(preferences);
                break;
            case 2:
                brushName = "CALLIGRAPHY_9";
                super.savePreferences(preferences);
                break;
            case 3:
                brushName = "PENCIL_4B";
                super.savePreferences(preferences);
                break;
            case 4:
                brushName = "PENCIL_8B";
                super.savePreferences(preferences);
                break;
            case 5:
                brushName = "FIBERS";
                super.savePreferences(preferences);
                break;
            case 6:
                brushName = "SPONGE_1";
                super.savePreferences(preferences);
                break;
            default:
                brushName = "SPONGE_5";
                super.savePreferences(preferences);
                break;
        }
    }
    
}
