/*
 * An ink brush named "QUILL" that uses default pressure 0 and default scale 0.2 and turns pressure
 * sensitivity on, so fast strokes reduce pressure and tapering always runs. createBrush returns a
 * new instance loaded from app preferences.
 */
package brush2;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.res.AppContext;

/**
 * 羽毛笔画笔
 */
public class QuillBrush extends InkBrush {

    @Override
    public AbstractBrush createBrush() {
        AbstractBrush quillBrush = new QuillBrush();
        quillBrush.loadPreferences(AppContext.preferences);
        return quillBrush;
    }

    @Override
    public void loadPreferences(SharedPreferences pref) {
        brushName = "QUILL";
        defaultPressure = 0;
        defaultScale = 0.2f;
        pressureSensitive = true;

        super.loadPreferences(pref);
    }

    @Override
    public void savePreferences(SharedPreferences pref) {
        brushName = "QUILL";
        super.savePreferences(pref);
    }
}
