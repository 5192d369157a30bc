/*
 * Renders a bristle brush whose dabs lose paint in random dry spots, and stores its three dry-out
 * settings per preset. loadPreferences must run before any drawing: it creates the per-dab bitmap
 * and the dry-out mask, both sized to BrushBitmapCache.bitmap, and sets up the blend paints. Each
 * drawDab adds or clears blurred spots on the shared mask, cuts the mask out of a color fill,
 * clips the result to the brush tip and stamps it on the target canvas. bindView adds sliders that
 * change the settings live and persist the brush when a drag ends.
 */
package app.brushes;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.brush12.BrushBitmapCache;
import app.brush12.BrushManager;
import app.brush2.BrushAttributesPanel;
import context.AppContext;
import app.res.ResourceStrings;


import prefs.PrefsWriter;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public class DryBristleBrush extends BrushAttributesPanel {

    /**
     * Scratch image for one dab: filled with the dab color, then cut by the dry-out mask and the
     * tip shape in drawDab; same size as BrushBitmapCache.bitmap.
     */
    public Bitmap 	brushBitmap;
    public Canvas  brushCanvas;

    /**
     * Dry-out mask that keeps its spots from dab to dab until reset wipes it; opaque spots here
     * become holes in each dab.
     */
    public Bitmap 	dryoutBitmap;
    public Canvas  dryoutCanvas;

    /**
     * Number of spots cleared by a wet dab.
     */
    public int		dryoutEnd 			= 0;
    /**
     * Base number of spots added by a dry dab; 0 turns spot drawing off for wet and dry dabs
     * alike.
     */
    public int		dryoutRate 			= 0;
    /**
     * Exponent applied to spacing when drawDab divides dryoutRate.
     */
    public float	dryoutIntensity 	= 0.1f;

    public Paint	strokePaint5 	= new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Adds soft spots to the mask, with blur radius 2 and alpha 200.
     */
    public Paint	blurPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * DST_IN: keeps the dab only where the tip bitmap has alpha.
     */
    public Paint  	maskPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * DST_OUT: removes the dab color wherever the mask has spots.
     */
    public Paint  	erasePaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR with a blur, so wet dabs erase mask spots with soft edges; reset also uses it to wipe
     * the whole mask.
     */
    public Paint  	clearPaint 		= new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public AbstractBrush createBrush() {
        // Each call builds a fresh brush with its own bitmaps, filled from
        // AppContext.preferences2.
        DryBristleBrush dryBrush = new DryBristleBrush();
        dryBrush.loadPreferences(AppContext.preferences2);
        return dryBrush;
    }

    @Override
    public void reset() {
        super.reset();
        // Wipes the gathered dry spots so the next stroke starts with full paint; this needs the
        // canvas that loadPreferences creates.
        dryoutCanvas.drawPaint(clearPaint);
    }

    @Override
    public void drawDab(Canvas canvas, float x, float y, float width, float angle,
                        int color, boolean wet) {

        // Dry dabs scale the count down as spacing grows. Example: dryoutRate 100, spacing 4 and
        // intensity 0.5 give 100 / 4^0.5 = 50 spots; a wet dab uses dryoutEnd as it is.
        int n = wet ? dryoutEnd : (int)(((double)dryoutRate) / Math.pow(spacing, dryoutIntensity));

        // At least one spot per dab, even when the quotient truncates to 0 or dryoutEnd is 0.
        if(n < 1) {
            n = 1;
        }
        // This is checked after the clamp, so a zero rate turns spots off for wet dabs too.
        if(dryoutRate == 0) {
            n = 0;
        }

        // Scatter dry spots over the dryout mask; a wet dab clears them instead
        for(int i = 0; i < n; i++) {
            float w = (float)dryoutCanvas.getWidth();
            float h = (float)dryoutCanvas.getHeight();
            float dx = (float)MathUtils.randomBetween(0, w);
            float dy = (float)MathUtils.randomBetween(0, h);
            float r  = (float)MathUtils.randomInRange(2, 4);
            dryoutCanvas.drawCircle(dx, dy, r, wet ? clearPaint : blurPaint);
        }

        Bitmap b = BrushBitmapCache.bitmap;
        // drawColor uses the default source-over mode, so an opaque color fully replaces the
        // previous dab's pixels.
        brushCanvas.drawColor(color);
        brushCanvas.save();
        // A random turn about the center makes the same mask give a different hole pattern on each
        // dab; save and restore keep the turn away from the DST_IN step.
        brushCanvas.rotate((float)Math.random() * 360, brushCanvas.getWidth() / 2, brushCanvas.getHeight() / 2);
        brushCanvas.drawBitmap(dryoutBitmap, 0, 0, erasePaint);
        brushCanvas.restore();
        // This is drawn last and without the turn, so only the spots rotate and the tip outline
        // does not.
        brushCanvas.drawBitmap(b, 0, 0, maskPaint);

        canvas.save();
        // The order translate, scale, rotate puts the bitmap's center at (x, y), sizes it by the
        // width factor and turns it by angle; the offsets below center the bitmap at the origin in
        // its own units.
        canvas.translate(x, y);
        canvas.scale(width, width);
        canvas.rotate(angle);
        canvas.drawBitmap(brushBitmap, -(float)BrushBitmapCache.width / 2, -(float)BrushBitmapCache.height / 2, null);
        canvas.restore();

        // The dirty area is a square with half-side width * 50 around the dab; width 2 gives x -
        // 100 to x + 100.
        float m = width * 50;
        extendDirtyRect(x - m, y - m, x + m, y + m);

    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {

        // Defaults for this brush, set before the superclass loads its part.
        brushName 		= "DRY_BRISTLES";

        maxWidth 		= 203;
        density 		= 0.8f;
        shape 			= 1;

        usePressure 	= true;
        smoothStroke 	= true;

        defaultMixIn 	= true;
        defaultMixAmount 	= 0.5f;
        defaultPressure = 2;

        super.loadPreferences(preferences);

        // Key suffix also used by saveDefaults and savePreferences; with presetIndex 3 the rate
        // key is PREF_DRYOUT_RATEDRY_BRISTLES_PRESET_3.
        String postFix = brushName + "_PRESET_" + presetIndex;
        dryoutRate 	 	= preferences.getInt  (new StringBuilder("PREF_DRYOUT_RATE"		).append(postFix).toString(), 100);
        dryoutEnd 	 	= preferences.getInt  (new StringBuilder("PREF_DRYOUT_END"			).append(postFix).toString(), 10);
        dryoutIntensity = preferences.getFloat(new StringBuilder("PREF_DRYOUT_INTENSITY"	).append(postFix).toString(), 0.5f);

        Bitmap b = BrushBitmapCache.bitmap;
        // Both bitmaps are recreated on every load, so they follow the size the cached tip has at
        // load time.
        brushBitmap 	= Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        brushCanvas 	= new Canvas(brushBitmap);

        dryoutBitmap 	= Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        dryoutCanvas 	= new Canvas(dryoutBitmap);

        strokePaint5.setStyle(Paint.Style.STROKE);
        strokePaint5.setStrokeWidth(1);
        strokePaint5.setAlpha(200);

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
        clearPaint.setAlpha(200);

        blurPaint.setAlpha(200);
        blurPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void saveDefaults(SharedPreferences preferences) {
        // Writes the built-in values 100, 10 and 0.5 under the same keys that loadPreferences
        // reads; commit writes synchronously.
        super.saveDefaults(preferences);
        SharedPreferences.Editor editor =  	preferences.edit();
        String postFix = brushName + "_PRESET_" + presetIndex;
        editor.putInt (new StringBuilder("PREF_DRYOUT_RATE"			).append(postFix).toString(), 100);
        editor.putInt ("PREF_DRYOUT_END"			    			+ postFix, 10);
        editor.putFloat("PREF_DRYOUT_INTENSITY"  					+ postFix, 0.5f);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {

        // brushName is set again before the superclass saves, so every key carries this brush's
        // name.
        brushName = "DRY_BRISTLES";
        super.savePreferences(preferences);

        SharedPreferences.Editor editor =  	preferences.edit();

        // All three keys carry the same suffix as in loadPreferences: setting name, then
        // brushName, "_PRESET_" and presetIndex. They must match, or saved values are not read
        // back.
        editor.putFloat(PrefsWriter.putIntAndStartKey(editor,
                PrefsWriter.putIntAndStartKey(editor,
                        new StringBuilder("PREF_DRYOUT_RATE"		).append(brushName).append("_PRESET_").append(presetIndex).toString(),
                        dryoutRate, "PREF_DRYOUT_END").append(brushName).append("_PRESET_").append(presetIndex).toString(),
                dryoutEnd, "PREF_DRYOUT_INTENSITY").append(brushName).append("_PRESET_").append(presetIndex).toString(),
                dryoutIntensity);

        editor.commit();

    }

    @Override
    public void bindView(final View menu, final CustomStrokeView strokeView) {

        // The superclass fills the table first; the rows below go in at indices 0 to 5, so they
        // appear above its rows.
        super.bindView(menu, strokeView);

        TableLayout table = (TableLayout)menu.findViewById(R.id.brush_attributes_table);
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // span 2 lets each slider cover both the label column and the value column; the same
        // params object serves all three slider rows.
        params.span = 2;

        TableRow row = new TableRow(menu.getContext());

        TextView rateLabel = new TextView(menu.getContext());
        rateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        rateLabel.setText(ResourceStrings.getStringOrEmpty(R.string.dryout_rate));
        row.addView(rateLabel);

        final TextView rateValue = new TextView(menu.getContext());
        rateValue.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        rateValue.setText("" + dryoutRate);
        rateValue.setGravity(Gravity.RIGHT);
        row.addView(rateValue);

        table.addView(row, 0);

        row = new TableRow(menu.getContext());
        SeekBar seekBar = new SeekBar(menu.getContext());
        seekBar.setBackgroundResource(R.drawable.slider);
        seekBar.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        seekBar.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        // The rate slider runs from 0 to 200.
        seekBar.setMax(200);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch	(SeekBar seekBar) {
                        // The field already changed live in onProgressChanged; only the end of a
                        // drag makes this brush current, persists it and hands it to the stroke
                        // view.
                        BrushManager.currentBrush = DryBristleBrush.this;
                        BrushManager.persistBrush();
                        strokeView.setBrush(BrushManager.currentBrush);

                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        dryoutRate = progress;
                        rateValue.setText("" + dryoutRate);
                    }
                }
        );

        // This is called after the listener is set, so when the position changes the listener
        // runs, and a stored value above 200 is written back clamped.
        seekBar.setProgress(dryoutRate);
        row.addView(seekBar, params);
        table.addView(row, 1);


        row = new TableRow(menu.getContext());

        TextView dryoutEndLabel = new TextView(menu.getContext());
        dryoutEndLabel.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        dryoutEndLabel.setText(ResourceStrings.getStringOrEmpty(R.string.end_artifacts));
        row.addView(dryoutEndLabel);

        final TextView dryoutEndValue = new TextView(menu.getContext());
        dryoutEndValue.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        dryoutEndValue.setText("" + dryoutEnd);
        dryoutEndValue.setGravity(Gravity.RIGHT);
        row.addView(dryoutEndValue);

        table.addView(row, 2);

        row = new TableRow(menu.getContext());
        seekBar = new SeekBar(menu.getContext());
        seekBar.setBackgroundResource(R.drawable.slider);
        seekBar.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        seekBar.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        // There is no setMax here, so the SeekBar default maximum of 100 limits dryoutEnd.
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch	(SeekBar seekBar) {
                        BrushManager.currentBrush = DryBristleBrush.this;
                        BrushManager.persistBrush();
                        strokeView.setBrush(BrushManager.currentBrush);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        dryoutEnd = progress;
                        dryoutEndValue.setText("" + dryoutEnd);
                    }
                }
        );

        // As with the rate slider, a stored value above the maximum comes back clamped through the
        // listener.
        seekBar.setProgress(dryoutEnd);
        row.addView(seekBar, params);
        table.addView(row, 3);

        row = new TableRow(menu.getContext());

        TextView intensityLabel = new TextView(menu.getContext());
        intensityLabel.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        intensityLabel.setText(ResourceStrings.getStringOrEmpty(R.string.intensity));
        row.addView(intensityLabel);

        final TextView intensityValue = new TextView(menu.getContext());
        intensityValue.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6);
        // This casts the exponent to a whole number, so 0.5 shows 0; the listener replaces the
        // text with the slider position once setProgress moves the slider.
        intensityValue.setText("" + (int)dryoutIntensity);
        intensityValue.setGravity(Gravity.RIGHT);
        row.addView(intensityValue);

        table.addView(row, 4);

        row = new TableRow(menu.getContext());
        seekBar = new SeekBar(menu.getContext());
        seekBar.setBackgroundResource(R.drawable.slider);
        seekBar.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        seekBar.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        // A maximum of 100 matches the 100 in the listener's formula; for example, progress 80
        // stores 0.05 + 0.2 * 0.95 = 0.24.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch	(SeekBar seekBar) {
                        BrushManager.currentBrush = DryBristleBrush.this;
                        BrushManager.persistBrush();
                        strokeView.setBrush(BrushManager.currentBrush);
                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Higher slider value means lower exponent, range 0.05..1.0
                        dryoutIntensity = 0.05f + ((100 - progress) / 100.0f) * 0.95f;
                        intensityValue.setText("" + progress);
                    }
                }
        );

        // This maps intensity back to progress, the inverse of the listener rounded to the nearest
        // step. Example: 0.5 gives 53, and the listener then stores 0.05 + 0.47 * 0.95 ≈ 0.4965.
        seekBar.setProgress(Math.round(100 - (dryoutIntensity - 0.05f) * 100.0f / 0.95f));
        row.addView(seekBar, params);
        table.addView(row, 5);
    }
}
