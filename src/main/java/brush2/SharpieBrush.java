/*
 * An ink brush named "SHARPIE" that uses default pressure 0 and default scale 0.25. createBrush
 * returns a new instance loaded from app preferences.
 */
package brush2;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.res.AppContext;

/**
 * 记号笔画笔
 */
public class SharpieBrush extends InkBrush {

    @Override
    public AbstractBrush createBrush() {
        AbstractBrush sharpieBrush = new SharpieBrush();
        sharpieBrush.loadPreferences(AppContext.preferences);
        return sharpieBrush;
    }

    @Override
    public void loadPreferences(SharedPreferences pref) {
        brushName = "SHARPIE";
        defaultPressure = 0;
        defaultScale = 0.25f;
        // With sensitivity off, speed never lowers pressure, and tapering happens only when
        // BrushSettings.tapered is set.
        pressureSensitive = false;

        super.loadPreferences(pref);
    }

    @Override
    public void savePreferences(SharedPreferences pref) {
        brushName = "SHARPIE";
        super.savePreferences(pref);
    }
}
