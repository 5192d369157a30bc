/*
 * Grid brush whose cell size, shown as the pixel size, can be edited by the user and is stored per
 * brush name and preset index. bindView adds a labelled slider to the brush attribute table. The
 * slider updates cellSize live and persists the brush when a drag ends. loadPreferences,
 * savePreferences and saveDefaults read and write the size under one shared key format. The pixel
 * preset subclasses set brushName before these calls and override mask to shape the stamp.
 */
package app.brush7;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;


import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.brush5.GridBrush;
import context.AppContext;
import app.res.ResourceStrings;

import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

public class PixelSizePreset extends GridBrush {
    /*
     * Adds a pixel size label row and a slider row at the top of the brush attributes table.
     */
    @Override
    public void bindView(View view, final CustomStrokeView strokeView) {
        super.bindView(view, strokeView);
        TableLayout layout = (TableLayout) view.findViewById(R.id.brush_attributes_table);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. span 2 lets the slider cover both columns
        // of the label row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(-1, -2);
        params.span = 2;
        TableRow labelRow = new TableRow(view.getContext());
        TextView labelView = new TextView(view.getContext());
        // Unit 3 is TypedValue.COMPLEX_UNIT_PT, so the text is 6 points.
        labelView.setTextSize(3, 6.0f);
        labelView.setText(ResourceStrings.getStringOrEmpty(R.string.pixel_size));
        labelRow.addView(labelView);
        final TextView valueView = new TextView(view.getContext());
        valueView.setTextSize(3, 6.0f);
        valueView.setText("" + this.cellSize);
        // Gravity 5 is Gravity.RIGHT, which right-aligns the number in its row.
        valueView.setGravity(5);
        labelRow.addView(valueView);
        // The label row goes in at index 0 and the slider row at index 1, so both sit above any
        // rows already in the table.
        layout.addView(labelRow, 0);
        TableRow sliderRow = new TableRow(view.getContext());
        SeekBar slider = new SeekBar(view.getContext());
        slider.setBackgroundResource(R.drawable.slider);
        slider.setProgressDrawable(AppContext.resources2.getDrawable(R.drawable.indent));
        slider.setThumb(AppContext.resources2.getDrawable(R.drawable.knob));
        // Progress 0 to 49 maps to cellSize 1 to 50 through progress + 1, so the size never
        // reaches 0.
        slider.setMax(49);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PixelSizePreset.this.cellSize = progress + 1;
                // cellSize and the shown value change on every move, but the brush is persisted
                // only in onStopTrackingTouch.
                valueView.setText("" + PixelSizePreset.this.cellSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The brush is made current first, so BrushManager.currentBrush refers to this
                // instance when persistBrush runs and when the stroke view is given it.
                BrushManager.currentBrush = PixelSizePreset.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }
        });
        // This runs after the listener is attached, so a change here also passes through
        // onProgressChanged. A cellSize of 20 puts the slider at 19.
        slider.setProgress(this.cellSize - 1);
        sliderRow.addView(slider, params);
        layout.addView(sliderRow, 1);
    }

    @Override
    public AbstractBrush createBrush() {
        PixelSizePreset pixelSizePreset = new PixelSizePreset();
        pixelSizePreset.loadPreferences(AppContext.preferences2);
        return pixelSizePreset;
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // Subclasses have already set brushName by this point, so super.loadPreferences runs with
        // both the name and these defaults.
        this.defaultScale = 0.8f;
        this.defaultHeadRoll = 0;
        this.defaultPressure = 2;
        super.loadPreferences(preferences);
        // Read after super, so the stored size replaces any cellSize set before. For brushName
        // PIXEL_SQUARE_OR and presetIndex 0, the key is PREF_PIXEL_SIZE2PIXEL_SQUARE_OR_PRESET_0.
        // When the key is absent, the size is 10.
        this.cellSize = preferences.getInt(new StringBuilder("PREF_PIXEL_SIZE2").append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), 10);
    }

    @Override
    public void saveDefaults(SharedPreferences preferences) {
        super.saveDefaults(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        // Resets the stored size to 10 under the same key loadPreferences reads.
        editor.putInt(new StringBuilder("PREF_PIXEL_SIZE2").append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), 10);
        editor.commit();
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        super.savePreferences(preferences);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the current cellSize under the key loadPreferences reads. commit writes
        // synchronously.
        editor.putInt(new StringBuilder("PREF_PIXEL_SIZE2").append(this.brushName).append("_PRESET_").append(this.presetIndex).toString(), this.cellSize);
        editor.commit();
    }
}
