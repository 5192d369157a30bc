/*
 * Abstract base for particle brushes. It holds four tunable settings: particle count, particle
 * size, size jitter and metallicity. It persists them per brush name and preset index and adds a
 * slider for each to the attributes panel. loadPreferences reads the values with the default*
 * fields as fallbacks; saveDefaults writes those defaults and savePreferences writes the current
 * values under the same keys. Dragging a slider updates its field live, and releasing it makes
 * this brush current and persists it. jitterColor uses metallicity to shift a colour's brightness
 * at random.
 */
package app.brush5;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import app.brush2.BrushAttributesPanel;
import app.brush12.BrushManager;
import context.AppContext;
import prefs.PrefsWriter;
import app.res.ResourceStrings;
import app.util.MathUtils;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public abstract class ParticleBrush extends BrushAttributesPanel {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These fallbacks are used by loadPreferences when a key is absent, and they are the values
     * saveDefaults writes.
     */
    public int defaultParticles = 2;
    public float defaultParticleSize = 2.0f;
    public float defaultSizeJitter = 2.0f;
    public float defaultMetallicity = 0.0f;

    // properties
    public int particles;
    /**
     * Set by its slider as progress plus one, so it ranges from 1 to 51.
     */
    public float particleSize;
    /**
     * Set by its slider in tenths, so progress 20 gives 2.0, the default.
     */
    public float sizeJitter;
    public float metallicity; // range of the color jitter in jitterColor

    @Override
    public float getHeadWidth() {
        // Fixed head size regardless of settings; the height below matches it.
        return 100.0f;
    }

    @Override
    public float getHeadHeight() {
        return 100.0f;
    }



    @Override
    public void loadPreferences(SharedPreferences prefs) {
        super.loadPreferences(prefs);

        // Each key is a prefix, then brushName, "_PRESET_" and presetIndex, so every preset of
        // every brush keeps separate values. saveDefaults and savePreferences build the same four
        // keys.
        particles = prefs.getInt(new StringBuilder("PREF_DEFAULT_PARTICLES_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultParticles);
        particleSize = prefs.getFloat(new StringBuilder("PREF_DEFAULT_PARTICLES_SIZE_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultParticleSize);
        sizeJitter = prefs.getFloat(new StringBuilder("PREF_DEFAULT_PARTICLES_SIZE_JITTER_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultSizeJitter);
        metallicity = prefs.getFloat(new StringBuilder("PREF_DEFAULT_PARTICLES_METALLICITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultMetallicity);
    }

    @Override
    public void saveDefaults(SharedPreferences prefs) {
        // Superclass defaults are written first. This editor then adds the particle defaults, and
        // commit writes them synchronously.
        super.saveDefaults(prefs);
        Editor editor = prefs.edit();
        // The nested PrefsWriter calls run innermost first. The innermost call gets the
        // particle-count key and value plus the next key's prefix. Each result is completed with
        // brushName and presetIndex to form the next key, and the outer putFloat stores the
        // metallicity value under the last key.
        editor.putFloat(PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.writeInt(editor,
                new StringBuilder("PREF_DEFAULT_PARTICLES_").append(brushName).append("_PRESET_").append(presetIndex)
                .toString(), defaultParticles, "PREF_DEFAULT_PARTICLES_SIZE_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultParticleSize,
                "PREF_DEFAULT_PARTICLES_SIZE_JITTER_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultSizeJitter,
                "PREF_DEFAULT_PARTICLES_METALLICITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), defaultMetallicity);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        super.savePreferences(prefs);
        Editor editor = prefs.edit();
        // Same chain as saveDefaults but with the live fields, so loadPreferences will return
        // these values instead of the defaults.
        editor.putFloat(PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.putFloatThenKey(editor,
                PrefsWriter.writeInt(editor,
                new StringBuilder("PREF_DEFAULT_PARTICLES_").append(brushName).append("_PRESET_").append(presetIndex)
                .toString(), particles, "PREF_DEFAULT_PARTICLES_SIZE_").append(brushName).append("_PRESET_").append(presetIndex).toString(), particleSize,
                "PREF_DEFAULT_PARTICLES_SIZE_JITTER_").append(brushName).append("_PRESET_").append(presetIndex).toString(), sizeJitter,
                "PREF_DEFAULT_PARTICLES_METALLICITY_").append(brushName).append("_PRESET_").append(presetIndex).toString(), metallicity);
        editor.commit();
    }

    @Override
    public void bindView(View v, final CustomStrokeView strokeView) {
        super.bindView(v, strokeView);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());

        // Shared layout for the slider rows, letting each slider span both columns of the label
        // and value row above it.
        TableRow.LayoutParams p = new TableRow.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        p.span = 2;

        // Rows here are inserted at indexes 0 to 7, so the four label/value and slider pairs come
        // ahead of any rows already in the table.
        TableLayout tl = (TableLayout) v.findViewById(R.id.brush_attributes_table);

        // particles
        TableRow tr = new TableRow(v.getContext());

        TextView tv = new TextView(v.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        tv.setText(ResourceStrings.getStringOrEmpty(R.string.particles));
        tr.addView(tv);

        final TextView particles_display = new TextView(v.getContext());
        particles_display.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        // Stays "0" unless the setProgress below moves the slider off 0 and so fires
        // onProgressChanged.
        particles_display.setText("0");
        particles_display.setGravity(Gravity.RIGHT);
        tr.addView(particles_display);

        tl.addView(tr, 0);

        tr = new TableRow(v.getContext());

        SeekBar slider = new SeekBar(v.getContext());
        slider.setBackgroundResource(R.drawable.slider);
        slider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        slider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs once per drag, on release rather than per step. It makes this instance the
                // current brush, persists it and hands it to the stroke view.
                BrushManager.currentBrush = ParticleBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress maps 1:1 to the particle count.
                particles = progress;
                particles_display.setText(""+progress);
            }
        });
        // The listener is attached first, so a non-zero stored count triggers onProgressChanged
        // here and fills the label.
        slider.setProgress(particles);
        slider.setMax(40);
        tr.addView(slider, p);

        tl.addView(tr, 1);

        // particle_size
        tr = new TableRow(v.getContext());

        tv = new TextView(v.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        tv.setText(ResourceStrings.getStringOrEmpty(R.string.particle_size));
        tr.addView(tv);

        final TextView size_display = new TextView(v.getContext());
        size_display.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        size_display.setText("0");
        size_display.setGravity(Gravity.RIGHT);
        tr.addView(size_display);

        tl.addView(tr, 2);

        tr = new TableRow(v.getContext());

        slider = new SeekBar(v.getContext());
        slider.setBackgroundResource(R.drawable.slider);
        slider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        slider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same release handling as the particle-count slider.
                BrushManager.currentBrush = ParticleBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Offset by one so progress 0 still gives size 1. Progress 4 gives 5.0, and the
                // label shows 5.
                particleSize = 1.0f + progress;
                size_display.setText(""+(int)particleSize);
            }
        });
        // Inverse of the mapping above, so the default 2.0 becomes progress 1.
        slider.setProgress((int) particleSize - 1);
        slider.setMax(50);
        tr.addView(slider, p);

        tl.addView(tr, 3);

        // size jitter
        tr = new TableRow(v.getContext());

        tv = new TextView(v.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        tv.setText(ResourceStrings.getStringOrEmpty(R.string.size_jitter));
        tr.addView(tv);

        final TextView size_jitter_display = new TextView(v.getContext());
        size_jitter_display.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        size_jitter_display.setText("0");
        size_jitter_display.setGravity(Gravity.RIGHT);
        tr.addView(size_jitter_display);

        tl.addView(tr, 4);

        tr = new TableRow(v.getContext());

        slider = new SeekBar(v.getContext());
        slider.setBackgroundResource(R.drawable.slider);
        slider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        slider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrushManager.currentBrush = ParticleBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // slider works in tenths of the jitter value
                sizeJitter = progress / 10.0f;
                // The label shows tenths, so 2.0 displays as 20.
                size_jitter_display.setText(""+progress);
            }
        });
        // Inverse of progress/10, so the default 2.0 becomes 20. Truncation drops anything finer
        // than a tenth: 2.57 loads as 25 and becomes 2.5 once the callback fires.
        slider.setProgress((int) (sizeJitter * 10.0f));
        slider.setMax(100);
        tr.addView(slider, p);

        tl.addView(tr, 5);

        // metallicity
        tr = new TableRow(v.getContext());

        tv = new TextView(v.getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        tv.setText(ResourceStrings.getStringOrEmpty(R.string.metallicity));
        tr.addView(tv);

        final TextView metallicity_display = new TextView(v.getContext());
        metallicity_display.setTextSize(TypedValue.COMPLEX_UNIT_PT, 6.0f);
        metallicity_display.setText("0");
        metallicity_display.setGravity(Gravity.RIGHT);
        tr.addView(metallicity_display);

        tl.addView(tr, 6);

        tr = new TableRow(v.getContext());

        slider = new SeekBar(v.getContext());
        slider.setBackgroundResource(R.drawable.slider);
        slider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        slider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrushManager.currentBrush = ParticleBrush.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Whole steps from 0 to 100, used directly as the colour-jitter range in
                // jitterColor.
                metallicity = progress;
                metallicity_display.setText(""+progress);
            }
        });
        // Truncates a fractional stored metallicity to the slider's whole step.
        slider.setProgress((int) metallicity);
        slider.setMax(100);
        tr.addView(slider, p);

        tl.addView(tr, 7);
    }

    /**
     * One random offset is added to all three channels, so the colour brightens or darkens without
     * changing hue until a channel hits a limit. Alpha is kept unchanged.
     */
    public int jitterColor(int color) {
        // The offset comes from MathUtils.randomBetween with bounds of plus and minus metallicity,
        // then is truncated toward zero.
        int jitter = (int) MathUtils.randomBetween(-metallicity, metallicity);
        int r = Color.red(color) + jitter;
        int g = Color.green(color) + jitter;
        int b = Color.blue(color) + jitter;
        // Each channel is clamped to 0..255. With metallicity 10, colour (200, 250, 5) and jitter
        // +8, the result is (208, 255, 13), with green clipped from 258.
        if(r < 0) {
            r = 0;
        }
        if(r > 255) {
            r = 255;
        }
        if(g < 0) {
            g = 0;
        }
        if(g > 255) {
            g = 255;
        }
        if(b < 0) {
            b = 0;
        }
        if(b > 255) {
            b = 255;
        }
        int a = Color.alpha(color);
        return Color.argb(a, r, g, b);
    }
}
