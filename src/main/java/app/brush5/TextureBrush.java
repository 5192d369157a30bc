/*
 * Abstract brush that stamps the bitmap held in BrushBitmapCache at the dab point. The bitmap is
 * rotated by theta and stretched by pressure and by the tip tilt and orientation from
 * BrushSettings. loadPreferences picks the overlay bitmap from texturePreset and reads a
 * per-preset opacity, which the save methods write back. An opacity slider is added to the
 * attributes panel. The chosen bitmap is stored on BrushBitmapCache, not on the instance.
 */
package app.brush5;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import app.brush2.BrushAttributesPanel;
import app.brush12.BrushBitmapCache;
import app.brush12.BrushManager;
import app.brush12.GradientMaker;
import context.AppContext;
import app.res.ResourceStrings;
import brushstate.BrushSettings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public abstract class TextureBrush extends BrushAttributesPanel {

    // property variables
    public int opacity;
    /**
     * When set, the colour's own alpha scales opacity in drawDab.
     */
    public boolean alphaByColor = true;
    /**
     * -1 selects the indent drawable, and 0 and 2 select bundled heads. Any other value falls back
     * to GradientMaker's shader cache.
     */
    public int texturePreset = -1;
    /**
     * Range is 0..255, matching the opacity slider's max; 150 shows as 58%.
     */
    public int defaultOpacity = 150;

    public TextureBrush() {
    }

    // Override methods
    @Override
    public void drawDab(final Canvas canvas, float x, float y, float pressure, final float theta, final int color, final boolean updateDirtyRect) {    // draw method
        int adjustedOpacity = opacity;
        if(alphaByColor) {
            // Opacity 150 with colour alpha 128 gives 150*128/255 = 75.3, truncated to 75.
            adjustedOpacity = (int) (Color.alpha(color) * opacity / 255.0f);
        }
        float w = 1.0f * BrushBitmapCache.width;
        float h = 1.0f * BrushBitmapCache.height;
        // setTranslate replaces whatever the shared matrix held, so earlier dabs leave nothing
        // behind. It centres the cached bitmap on the point before the rotation about that point.
        matrix.setTranslate(x - w / 2.0f, y - h / 2.0f);
        matrix.postRotate(theta, x, y);
        // 1.2566371 = 0.4 * PI
        float scaleX = speedCurve.ease(1.0f, BrushSettings.tip.tilt / 1.2566371f, 1.0f);
        float alpha = Color.alpha(color);
        // The colour fades as scaleX grows: alpha 255 with scaleX 0.5 gives 255 - 102 = 153.
        int adjustedColor = Color.argb((int) (alpha - (0.80f * alpha * scaleX)), Color.red(color),
                Color.green(color), Color.blue(color));
        // Orientation is turned a quarter turn, so orientation 0 gives cosComp 0 and sinComp equal
        // to scaleX.
        float cosComp = (float) (Math.abs(Math.cos(BrushSettings.tip.orientation + Math.PI / 2.0f)) * scaleX);
        float sinComp = (float) (Math.abs(Math.sin(BrushSettings.tip.orientation + Math.PI / 2.0f)) * scaleX);
        // Pressure acts as a uniform base scale about the dab point. With pressure 1 and
        // orientation 0, the factors are 1 horizontally and 1 + scaleX vertically.
        matrix.postScale(cosComp + pressure, sinComp + pressure, x, y);

        BrushBitmapCache.drawOverlay(canvas, matrix, adjustedColor, adjustedOpacity);
        // The radius grows with both pressure and scaleX: pressure 1 and scaleX 0.5 give 75.
        float r = pressure * (1.0f + scaleX) * 50.0f;
        extendDirtyRect(x - r, y - r, x + r, y + r);
    }

    @Override
    public void loadPreferences(final SharedPreferences prefs) {
        super.loadPreferences(prefs);

        // Recorded before decoding so the fallback below looks up the same index.
        GradientMaker.savedIndex = texturePreset;
        Bitmap b1 = null;
        if (texturePreset != -1) {
            switch (texturePreset) {
                case 0:
                    b1 = BitmapFactory.decodeResource(AppContext.resources2, R.drawable.head_default);
                    break;
                case 2:
                    b1 = BitmapFactory.decodeResource(AppContext.resources2, R.drawable.head_pencil_2h);
                    break;
            }
        } else {
            b1 = BitmapFactory.decodeResource(AppContext.resources2, R.drawable.indent);
        }
        // Covers preset values with no case and a failed decode, since decodeResource returns null
        // in both.
        if (b1 == null) {
            b1 = GradientMaker.shaderCache.getBitmap(GradientMaker.savedIndex);
        }

        BrushBitmapCache.overlayBitmap = b1;
        // Read after the bitmap is chosen, with defaultOpacity as fallback. The key matches both
        // save methods.
        opacity = prefs.getInt(new StringBuilder("PREF_TEXTURE_OPACITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultOpacity);
    }

    @Override
    public void saveDefaults(SharedPreferences prefs) {
        super.saveDefaults(prefs);
        Editor editor = prefs.edit();
        editor.putInt(new StringBuilder("PREF_TEXTURE_OPACITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultOpacity);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        super.savePreferences(prefs);
        Editor editor = prefs.edit();
        editor.putInt(new StringBuilder("PREF_TEXTURE_OPACITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), opacity);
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

        TextView tv = new TextView(v.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        tv.setText(ResourceStrings.getStringOrEmpty(R.string.texture_opacity));

        tr.addView(tv);

        final TextView valueView = new TextView(v.getContext());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);    // set text size
        // opacity / 2.55 converts 0..255 to a truncated percentage, so 255 shows 100 and 150 shows
        // 58.
        valueView.setText("" + (int) (opacity / 2.55f));    // opacity shown as a percentage
        valueView.setGravity(Gravity.RIGHT);
        tr.addView(valueView);

        tl.addView(tr, 0);

        tr = new TableRow(v.getContext());

        SeekBar opacitySlider = new SeekBar(v.getContext());    // create opacity slider
        opacitySlider.setBackgroundResource(R.drawable.slider);
        opacitySlider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        opacitySlider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        // setMax comes before setProgress so a stored opacity up to 255 is not clipped by the
        // default maximum of 100.
        opacitySlider.setMax(255);
        opacitySlider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release only, this brush becomes current, is persisted and is handed to the
                // stroke view.
                BrushManager.currentBrush = TextureBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                opacity = progress;
                valueView.setText("" + (int) (progress / 2.55f));
            }
        });
        opacitySlider.setProgress(opacity);

        tr.addView(opacitySlider, p);

        tl.addView(tr, 1);
    }
}
