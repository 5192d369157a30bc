/*
 * Brush that stamps the characters of a user-editable string one per dab, centred and rotated at
 * the dab point. charIndex carries the position between dabs and wraps to the start when loop is
 * set. The string is saved per preset under the TEXT_BRUSH name and edited through a text box
 * added to the attributes panel.
 */
package app.brush5;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;


import app.brush2.BrushAttributesPanel;
import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import context.AppContext;
import app.res.ResourceStrings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public class TextBrush extends BrushAttributesPanel {

    /**
     * Fallback text used when no saved characters exist for the preset.
     */
    public static final String             defaultText = ResourceStrings.getStringOrEmpty(R.string.text_start_string);

    public Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = ResourceStrings.getStringOrEmpty(R.string.text_start_string);
    /**
     * Index of the next character to stamp, kept between dabs on this instance.
     */
    public int charIndex = 0;
    public boolean loop = true;

    public TextBrush() {
        // Centre alignment makes drawText at the translated origin centre each glyph horizontally
        // on the dab point.
        p.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public AbstractBrush createBrush() {
        // Each call builds a fresh instance with its own charIndex, loaded from the shared
        // preferences.
        TextBrush result = new TextBrush();
        result.loadPreferences(AppContext.preferences2);
        return result;
    }

    @Override
    public void reset() {
        super.reset();
    }

    // Override methods
    @Override
    public void drawDab(Canvas canvas, float x, float y, float pressure, float theta, int color, boolean updateDirtyRect) {
        // Pressure 2 gives 200-pixel text, and the dirty rect below uses half that, 100 on each
        // side of the point.
        p.setTextSize(100.0f * pressure);
        p.setColor(color);
        // save and restore confine the translate and rotate to this one character.
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(theta);
        char[] chars = text.toCharArray();
        // With empty text, or at the end with loop off, charIndex is at or past the end. Nothing
        // more is drawn, but the dirty rect still grows.
        if(charIndex < chars.length) {
            String s = "" + chars[charIndex];
            canvas.drawText(s, 0.0f, 0.0f, p);
            charIndex++;
            // start over from the first character when looping
            if(charIndex > (chars.length - 1) && loop) {
                charIndex = 0;
            }
        }
        canvas.restore();
        float r = 50.0f * pressure;
        extendDirtyRect(x - r, y - r, x + r, y + r);
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        // brushName is set before the superclass load so its keys and the text key below use
        // TEXT_BRUSH. The text key has no separator, for example
        // PREF_TEXT_CHARACTERSTEXT_BRUSH_PRESET_0.
        brushName = "TEXT_BRUSH";
        defaultScale = 1.5f;
        defaultHeadRoll = 1;
        defaultPressure = 2;
        super.loadPreferences(prefs);
        text = prefs.getString(new StringBuilder("PREF_TEXT_CHARACTERS").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultText);
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        brushName = "TEXT_BRUSH";
        super.savePreferences(prefs);

        Editor editor = prefs.edit();
        editor.putString(new StringBuilder("PREF_TEXT_CHARACTERS").append(brushName).append("_PRESET_").append(presetIndex).toString(), text);
        editor.commit();
    }

    @Override
    public void bindView(View v, final CustomStrokeView strokeView) {
        super.bindView(v, strokeView);

        TableLayout tl = (TableLayout) v.findViewById(R.id.brush_attributes_table);
        TableRow.LayoutParams p = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        p.span = 2;

        TableRow tr = new TableRow(v.getContext());

        EditText text_input = new EditText(v.getContext());
        text_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        text_input.setText(text);
        text_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
                BrushManager.currentBrush = TextBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(TextBrush.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        tr.addView(text_input, p);

        tl.addView(tr, 0);
    }
}
