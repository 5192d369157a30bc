/*
 * Sprayer brush that scatters particles at random points inside a disc of half the stroke width,
 * drawing each one as a dot or as a short line in a random direction depending on sprayerType.
 * sprayerType is stored per preset under a key ending in presetIndex, alongside the ParticleBrush
 * settings. bindView adds a spinner that switches the type, writes it straight to preferences and
 * persists the brush.
 */
package app.sketch.brush;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;



import app.util.MathUtils;
import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.brush5.ParticleBrush;
import context.AppContext;
import app.res.ResourceStrings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public class ParticleSprayerBrush extends ParticleBrush {
    public Path circlePath;
    /**
     * 0 draws filled dots and 1 draws lines; spinner positions map onto these values one to one,
     * and any other value draws nothing.
     */
    public int sprayerType = 0;

    public ParticleSprayerBrush() {
        this.circlePath = new Path();
        // Field initialisers run before this body, so sprayerType is 0 here and the paint starts
        // in FILL style.
        if (this.sprayerType == 0) {
            this.paint.setStyle(Paint.Style.FILL);
        } else if (this.sprayerType == 1) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(1.0f);
        }
        // Starts from the stroke paint's colour; drawDab overwrites it with the dab colour.
        this.paint.setColor(this.strokePaint.getColor());
        this.circlePath.addCircle(0.0f, 0.0f, 50.0f, Path.Direction.CW);
    }

    @Override
    public AbstractBrush createBrush() {
        ParticleSprayerBrush particleSprayerBrush = new ParticleSprayerBrush();
        particleSprayerBrush.loadPreferences(AppContext.preferences2);
        return particleSprayerBrush;
    }

    @Override
    public void drawDab(Canvas canvas, float f, float f2, float f3, float f4, int i, boolean z) {
        float radians = (float) Math.toRadians(f4);
        this.paint.setColor(i);
        canvas.save();
        canvas.translate(f, f2);
        canvas.rotate(radians);
        for (int i2 = 0; i2 < this.particles; i2++) {
            float random = (float) ((float) Math.random() * 2.0f * 3.141592653589793d);
            // Particle size is the jittered particleSize scaled by strokeWidth/100; strokeWidth
            // 50, particleSize 3 and sizeJitter 2 give 0.5 to 2.5.
            float randomBetween = (float) ((double) (this.strokeWidth / 100.0f) * MathUtils.randomBetween(this.particleSize - this.sizeJitter, this.particleSize + this.sizeJitter));
            float strokeWidth = this.strokeWidth / 2.0f;
            // Distance from the centre up to half the stroke width, combined with the random angle
            // above.
            float random2 = (float) (Math.random() * strokeWidth);
            float cos = (float) (Math.cos(random) * random2);
            float sin = (float) (Math.sin(random) * random2);
            int i3 = this.sprayerType;
            if (i3 == 0) {
                // The particle size is the dot radius; dots keep the dab colour, since jitter is
                // applied only in the line branch.
                canvas.drawCircle(cos, sin, randomBetween, this.paint);
            } else if (i3 == 1) {
                // Each line gets its own random direction, with the particle size as its length.
                float random3 = (float) ((float) (Math.random() * 2.0d * 3.141592653589793d));
                float endX = (float) (cos + randomBetween * Math.cos(random3));
                float endY = (float) (sin + randomBetween * Math.sin(random3));
                if (this.metallicity > 0.0f) {
                    this.paint.setColor(jitterColor(i));
                }
                canvas.drawLine(cos, sin, endX, endY, this.paint);
            }
        }
        canvas.restore();
        float f5 = 100.0f * f3;
        // Square dirty area of half-size 100*f3 around the dab centre.
        extendDirtyRect(f - f5, f2 - f5, f + f5, f2 + f5);
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        this.brushName = "PARTICLE_SPRAYER";
        this.defaultSpread = 1.0f;
        this.defaultHeadRoll = 1;
        this.defaultPressure = 1;
        this.defaultParticles = 4;
        this.defaultParticleSize = 3.0f;
        this.defaultSizeJitter = 2.0f;
        this.defaultMetallicity = 10.0f;
        super.loadPreferences(sharedPreferences);
        // Read under the current presetIndex after the superclass load; falls back to dots (0)
        // when nothing is stored.
        this.sprayerType = sharedPreferences.getInt(new StringBuilder("PREF_DEFAULT_SPRAYER_PARTICLE_TYPE2_PRESET_").append(this.presetIndex).toString(), 0);
    }

    @Override
    public void saveDefaults(SharedPreferences sharedPreferences) {
        super.saveDefaults(sharedPreferences);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Resets the current preset's type to dots.
        edit.putInt(new StringBuilder("PREF_DEFAULT_SPRAYER_PARTICLE_TYPE2_PRESET_").append(this.presetIndex).toString(), 0);
        edit.commit();
    }

    @Override
    public void savePreferences(SharedPreferences sharedPreferences) {
        this.brushName = "PARTICLE_SPRAYER";
        super.savePreferences(sharedPreferences);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Writes the type under the same preset key that loadPreferences reads.
        edit.putInt(new StringBuilder("PREF_DEFAULT_SPRAYER_PARTICLE_TYPE2_PRESET_").append(this.presetIndex).toString(), this.sprayerType);
        edit.commit();
    }

    @Override
    public void bindView(View view, final CustomStrokeView customStrokeView) {
        super.bindView(view, customStrokeView);
        // Held for the listener, which writes each chosen type to these preferences.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-1, -2);
        layoutParams.span = 2;
        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.brush_attributes_table);
        TableRow tableRow = new TableRow(view.getContext());
        TextView textView = new TextView(view.getContext());
        textView.setText(ResourceStrings.getStringOrEmpty(R.string.particle_type));
        textView.setTextSize(3, 6.0f);
        tableRow.addView(textView);
        Spinner spinner = new Spinner(view.getContext());
        int i = android.R.layout.simple_spinner_item;
        // Entry order fixes the mapping: dots at position 0, lines at position 1.
        ArrayAdapter arrayAdapter = new ArrayAdapter(view.getContext(), i, new String[]{ResourceStrings.getStringOrEmpty(R.string.dots), ResourceStrings.getStringOrEmpty(R.string.lines)});
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> adapterView, View view2, int i2, long j) {
                // The selected position becomes the type directly.
                ParticleSprayerBrush.this.sprayerType = i2;
                customStrokeView.setBrush(ParticleSprayerBrush.this);
                SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                // Same key as savePreferences, so the choice is stored before the brush itself is
                // persisted.
                edit.putInt(new StringBuilder("PREF_DEFAULT_SPRAYER_PARTICLE_TYPE2_PRESET_").append(ParticleSprayerBrush.this.presetIndex).toString(), i2);
                edit.commit();
                // Makes this the current brush and persists it after the type has been written.
                BrushManager.currentBrush = ParticleSprayerBrush.this;
                BrushManager.persistBrush();
            }
        });
        // The selection is set after the listener is attached, so the stored type is shown when
        // the panel opens.
        spinner.setSelection(this.sprayerType);
        tableRow.addView(spinner);
        // Inserted at index 0 so the type row sits above any rows already in the table.
        tableLayout.addView(tableRow, 0);
    }
}
