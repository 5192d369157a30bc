/*
 * Fur brush: each dab draws many short strands starting at random points inside a disc of half the
 * stroke width, each pointing roughly opposite the dab angle within a fan set by furSweep.
 * furSweep is read and written under its own preference key next to the ParticleBrush settings.
 * bindView adds a labelled slider that edits the sweep live and persists the brush when the user
 * lets go.
 */
package app.sketch.brush;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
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

public class FurBrush extends ParticleBrush {
    /**
     * Half-width of the strand fan as a fraction of pi; the slider sets it from 0 to 1 in steps of
     * 0.01.
     */
    public float furSweep;

    @Override
    public AbstractBrush createBrush() {
        FurBrush furBrush = new FurBrush();
        furBrush.loadPreferences(AppContext.preferences2);
        return furBrush;
    }

    @Override
    public void drawDab(Canvas canvas, float f, float f2, float f3, float f4, int i, boolean z) {
        // The dab angle arrives in degrees and is used in the trigonometry below instead of
        // rotating the canvas.
        float radians = (float) Math.toRadians(f4);
        this.paint.setColor(i);
        canvas.save();
        canvas.translate(f, f2);
        // Kept so each strand can be jittered from the base colour and the paint put back after
        // the loop.
        int color = this.paint.getColor();
        int i2 = 0;
        while (i2 < this.particles) {
            // A random angle in [0, 2pi) and a random distance up to half the stroke width place
            // each strand's start inside the dab disc.
            float random = (float) ((float) Math.random() * 2.0f * 3.141592653589793d);
            // Strand length is the jittered particle size scaled by strokeWidth/100.
            float randomBetween = (float) ((double) (this.strokeWidth / 100.0f) * MathUtils.randomBetween(this.particleSize - this.sizeJitter, this.particleSize + this.sizeJitter));
            float strokeWidth = this.strokeWidth / 2.0f;
            float random2 = (float) (Math.random() * strokeWidth);
            float cos = (float) (Math.cos(random) * random2);
            float sin = (float) (Math.sin(random) * random2);
            if (this.metallicity > 0.0f) {
                this.paint.setColor(jitterColor(color));
            }
            // strand direction: a random angle within the sweep, turned by half a circle
            double sweepAngle = (float) (MathUtils.randomBetween((float) (radians - this.furSweep * 3.141592653589793d), (float) (this.furSweep * 3.141592653589793d + radians)) + 3.141592653589793d);
            // With furSweep 0.25 and angle 0 the direction falls in [3pi/4, 5pi/4], so strands
            // point back along negative x.
            canvas.drawLine(cos, sin, (float) (cos + randomBetween * Math.cos(sweepAngle)), (float) (sin + randomBetween * Math.sin(sweepAngle)), this.paint);
            i2++;
        }
        // Undoes the per-strand jitter so the paint keeps the dab colour.
        this.paint.setColor(color);
        canvas.restore();
        float f7 = 100.0f * f3;
        extendDirtyRect(f - f7, f2 - f7, f + f7, f2 + f7);
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        this.brushName = "FUR";
        this.defaultSpread = 1.0f;
        this.defaultHeadRoll = 1;
        this.defaultPressure = 1;
        this.defaultParticles = 30;
        this.defaultParticleSize = 40.0f;
        this.defaultSizeJitter = 8.0f;
        this.defaultMetallicity = 40.0f;
        super.loadPreferences(sharedPreferences);
        // Read after the superclass load; this key carries no preset index, so every FurBrush
        // reads one shared sweep, 0.25 when none is stored.
        this.furSweep = sharedPreferences.getFloat("PREF_DEFAULT_FUR_SWEEP", 0.25f);
    }

    @Override
    public void saveDefaults(SharedPreferences sharedPreferences) {
        super.saveDefaults(sharedPreferences);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Resets the sweep to its 0.25 default alongside the superclass defaults.
        edit.putFloat("PREF_DEFAULT_FUR_SWEEP", 0.25f);
        edit.commit();
    }

    @Override
    public void savePreferences(SharedPreferences sharedPreferences) {
        this.brushName = "FUR";
        super.savePreferences(sharedPreferences);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Stores the current sweep under the same key loadPreferences reads, so a slider change
        // survives a reload.
        edit.putFloat("PREF_DEFAULT_FUR_SWEEP", this.furSweep);
        edit.commit();
    }

    @Override
    public void bindView(View view, final CustomStrokeView customStrokeView) {
        // Superclass rows are built first; the two rows below are then inserted into the same
        // table.
        super.bindView(view, customStrokeView);
        PreferenceManager.getDefaultSharedPreferences(view.getContext());
        // MATCH_PARENT width and WRAP_CONTENT height, spanning both columns so the slider runs
        // across the full row.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-1, -2);
        layoutParams.span = 2;
        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.brush_attributes_table);
        TableRow tableRow = new TableRow(view.getContext());
        TextView textView = new TextView(view.getContext());
        // Unit 3 is points in TypedValue, so both labels are 6pt.
        textView.setTextSize(3, 6.0f);
        textView.setText(ResourceStrings.getStringOrEmpty(R.string.fan));
        tableRow.addView(textView);
        final TextView textView2 = new TextView(view.getContext());
        textView2.setTextSize(3, 6.0f);
        textView2.setText("0");
        textView2.setGravity(Gravity.RIGHT);
        tableRow.addView(textView2);
        // The label row goes in at index 0 and the slider row at index 1, so the pair sits at the
        // top above any existing rows.
        tableLayout.addView(tableRow, 0);
        TableRow tableRow2 = new TableRow(view.getContext());
        SeekBar seekBar = new SeekBar(view.getContext());
        seekBar.setBackgroundResource(R.drawable.slider);
        seekBar.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        seekBar.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar2) {
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar2, int i, boolean z) {
                // Progress 0 to 100 maps to a sweep of 0.0 to 1.0; the value label follows every
                // move.
                FurBrush.this.furSweep = i / 100.0f;
                textView2.setText("" + i);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar2) {
                // Only on release is the brush made current, persisted and handed to the stroke
                // view, so dragging writes nothing to preferences.
                BrushManager.currentBrush = FurBrush.this;
                BrushManager.persistBrush();
                customStrokeView.setBrush(BrushManager.currentBrush);
            }
        });
        // Set after the listener is attached, so a non-zero stored sweep also updates the label;
        // the int cast truncates, so 0.257 becomes progress 25 and a sweep of 0.25.
        seekBar.setProgress((int) (this.furSweep * 100.0f));
        seekBar.setMax(100);
        tableRow2.addView(seekBar, layoutParams);
        tableLayout.addView(tableRow2, 1);
    }
}
