/*
 * Sets up a texture-based oil brush: loadPreferences sets its name, size, texture preset, density
 * and pressure defaults before the superclass loads the rest, and savePreferences sets the name
 * again before saving.
 */
package app.brushes;

import android.content.SharedPreferences;

import app.brush5.TextureBrush;
import app.brush12.AbstractBrush;
import context.AppContext;

public class ThickOilBrush extends TextureBrush {

    @Override
    public AbstractBrush createBrush() {
        // Each call returns a new brush loaded from AppContext.preferences2.
        ThickOilBrush oilBrush = new ThickOilBrush();
        oilBrush.loadPreferences(AppContext.preferences2);
        return oilBrush;
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {

        brushName 		= "THICK_OIL";

        maxWidth 		= 203;
        texturePreset 	= 204;

        density 		= 0.4f;
        shape 			= 1;

        usePressure 	= true;
        smoothStroke 	= true;

        defaultMixIn 	= true;
        defaultMixAmount 	= 0.5f;
        defaultPressure = 2;

        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        brushName = "THICK_OIL";
        super.savePreferences(preferences);
    }
}
