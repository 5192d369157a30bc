/*
 * Builds the brush attribute controls for a TipBrush subclass and binds each one to brush state.
 * bindView inserts twelve TableRows at the top of the table with id brush_attributes_table. Flow,
 * spread, head angle and angle jitter each get a label and value row above a slider, roll type
 * gets a spinner, and a toggle shows or hides the spin rate rows. Each control writes into shared
 * state: the static PaintSettings.alpha, or the inherited spread and head fields. It then sets
 * BrushManager.currentBrush to this brush, persists it and hands it to the CustomStrokeView. Every
 * listener is attached before its initial value is set, so setup itself can fire the listeners.
 */
package app.brush2;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;


import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;

import app.res.AppContext;
import app.res.ResourceStrings;
import app.paint.PaintSettings;
import app.brush12.BrushManager;
import app.brush12.TipBrush;

/**
 * Only concrete subclasses can be created; this class adds the attribute panel and a few public
 * traits on top of TipBrush.
 */
public abstract class BrushAttributesPanel extends TipBrush {

    // Brush traits set by the subclasses' loadPreferences before they load the rest.
    public int maxWidth;
    public float density;
    public int shape;
    public boolean usePressure;
    public boolean smoothStroke;

    @Override
    public void bindView(View view, final CustomStrokeView strokeView) {
        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.brush_attributes_table);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A span of 2 stretches each slider across both columns of the label and value row above
        // it; the same params instance is passed to all five slider rows.
        params.span = 2;

        // Flow
        TableRow flowRow = new TableRow(view.getContext());
        TextView flowText = new TextView(view.getContext());
        // Unit 3 is TypedValue.COMPLEX_UNIT_PT, so every label and value text in this panel is set
        // to 6 points.
        flowText.setTextSize(3, 6);
        flowText.setText(ResourceStrings.getStringOrEmpty(R.string.flow));
        flowRow.addView(flowText);
        final TextView flowValueText = new TextView(view.getContext());
        flowValueText.setTextSize(3, 6);
        flowValueText.setText("" + PaintSettings.alpha);
        flowValueText.setGravity(Gravity.RIGHT);
        flowRow.addView(flowValueText);
        // addView with an explicit index inserts ahead of existing children, so indexes 0 through
        // 11 place these rows, in this order, above whatever the layout already holds.
        tableLayout.addView(flowRow, 0);

        // Flow slider
        TableRow flowSliderRow = new TableRow(view.getContext());
        SeekBar flowSlider = new SeekBar(view.getContext());
        flowSlider.setBackgroundResource(R.drawable.slider);
        flowSlider.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        flowSlider.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        // Combined with progress + 1 in the listener, a max of 254 keeps alpha within 1..255, so
        // flow never reaches zero.
        flowSlider.setMax(254);
        flowSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PaintSettings.alpha = progress + 1;
                alphaPaint.set(PaintSettings.paint);
                // Shows alpha as a truncated percentage: progress 127 gives alpha 128 and text
                // (int)(128 / 2.55) = 50, and alpha 255 gives 100.
                flowValueText.setText(("" + (int) (PaintSettings.alpha / 2.55f)));
                // Flow pushes the brush to the view on every step of a drag, while the other
                // sliders push only once the drag ends.
                strokeView.setBrush(BrushAttributesPanel.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The current brush is assigned before it is saved, and every control here keeps
                // that order.
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
            }
        });
        // Inverts the progress + 1 mapping. SeekBar calls onProgressChanged only when the value
        // differs from its current 0, so alpha 1 runs no callback here. Any other alpha runs the
        // listener once during setup, which also calls strokeView.setBrush.
        flowSlider.setProgress(PaintSettings.alpha - 1);
        flowSliderRow.addView(flowSlider, params);
        tableLayout.addView(flowSliderRow, 1);

        // Spread
        TableRow spreadRow = new TableRow(view.getContext());
        TextView spreadTextView = new TextView(view.getContext());
        spreadTextView.setTextSize(3, 6);
        spreadTextView.setText(ResourceStrings.getStringOrEmpty(R.string.spread));
        spreadRow.addView(spreadTextView);
        final TextView spreadValueText = new TextView(view.getContext());
        spreadValueText.setTextSize(3, 6);
        spreadValueText.setText("0");
        spreadValueText.setGravity(Gravity.RIGHT);
        spreadRow.addView(spreadValueText);
        tableLayout.addView(spreadRow, 2);

        // Spread slider
        TableRow spreadSliderRow = new TableRow(view.getContext());
        SeekBar spreadSlider = new SeekBar(view.getContext());
        spreadSlider.setBackgroundResource(R.drawable.slider);
        spreadSlider.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        spreadSlider.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        spreadSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0..100 linearly onto 0.1..5.0: progress 0 gives 0.1 and progress
                // 100 gives 5.0. The change is neither persisted nor pushed until the drag ends.
                spread = (((float) progress / 100f) * 4.9f) + 0.1f;
                spreadValueText.setText(("" + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Persisting comes before setBrush here, so the saved brush and the one the view
                // draws with are the same object.
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushAttributesPanel.this);
            }
        });
        // The max is set before setProgress below, so the initial value is clamped against 0..100.
        spreadSlider.setMax(100);
        // This is the inverse of the listener's mapping: a spread of 2.55 gives progress 50. The
        // cast truncates, and a spread outside 0.1 to 5.0 is clamped by the SeekBar.
        // The listener rewrites spread from the slider step, so the stored value is put back.
        float storedSpread = spread;
        spreadSlider.setProgress((int) (((spread - 0.1f) / 4.9f) * 100));
        spread = storedSpread;
        spreadSliderRow.addView(spreadSlider, params);
        tableLayout.addView(spreadSliderRow, 3);

        // Roll type
        TableRow rollTypeRow = new TableRow(view.getContext());
        TextView rollTypeTextView = new TextView(view.getContext());
        rollTypeTextView.setText(ResourceStrings.getStringOrEmpty(R.string.roll_type));
        rollTypeTextView.setTextSize(3, 6);
        rollTypeRow.addView(rollTypeTextView);
        Spinner rollTypeSpinner = new Spinner(view.getContext());
        // Item order fixes the meaning of head.mode: position 0 is fixed, 1 is tangent and 2 is
        // random. onItemSelected stores the position unchanged.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(view.getContext(),
                android.R.layout.simple_spinner_item, new String[]{
                ResourceStrings.getStringOrEmpty(R.string.fixed),
                ResourceStrings.getStringOrEmpty(R.string.tangent),
                ResourceStrings.getStringOrEmpty(R.string.random)});
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rollTypeSpinner.setAdapter(spinnerAdapter);
        rollTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                head.mode = position;
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushAttributesPanel.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // head.mode is used directly as an adapter position, so it must be 0, 1 or 2 to select one
        // of the three entries.
        rollTypeSpinner.setSelection(head.mode);
        rollTypeRow.addView(rollTypeSpinner);
        tableLayout.addView(rollTypeRow, 4);

        // Head angle
        TableRow headAngleRow = new TableRow(view.getContext());
        TextView headAngleText = new TextView(view.getContext());
        headAngleText.setTextSize(3, 6);
        headAngleText.setText(ResourceStrings.getStringOrEmpty(R.string.head_angle));
        headAngleRow.addView(headAngleText);
        final TextView headAngleValueText = new TextView(view.getContext());
        headAngleValueText.setTextSize(3, 6);
        headAngleValueText.setText("0");
        headAngleValueText.setGravity(Gravity.RIGHT);
        headAngleRow.addView(headAngleValueText);
        tableLayout.addView(headAngleRow, 5);

        // Head angle slider
        TableRow headAngleSliderRow = new TableRow(view.getContext());
        SeekBar headAngleSlider = new SeekBar(view.getContext());
        headAngleSlider.setBackgroundResource(R.drawable.slider);
        headAngleSlider.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        headAngleSlider.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        // Progress is stored as the angle value itself, from 0 through 359, with no scaling.
        headAngleSlider.setMax(359);
        headAngleSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                head.baseAngle = progress;
                headAngleValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                // BrushManager.currentBrush was just set to this, so the view gets the same brush
                // the other controls pass.
                strokeView.setBrush(BrushManager.currentBrush);
            }
        });
        // The cast truncates a fractional head.baseAngle, and SeekBar clamps the result to 0..359.
        // When that differs from the slider's starting 0, the listener writes it back, so 90.7
        // leaves head.baseAngle at 90 after binding.
        headAngleSlider.setProgress((int) head.baseAngle);
        headAngleSliderRow.addView(headAngleSlider, params);
        tableLayout.addView(headAngleSliderRow, 6);

        // Angle jitter
        TableRow angleJitterRow = new TableRow(view.getContext());
        TextView angleJitterText = new TextView(view.getContext());
        angleJitterText.setTextSize(3, 6);
        angleJitterText.setText(ResourceStrings.getStringOrEmpty(R.string.angle_jitter));
        angleJitterRow.addView(angleJitterText);
        final TextView angleJitterValueText = new TextView(view.getContext());
        angleJitterValueText.setTextSize(3, 6);
        angleJitterValueText.setText("0");
        angleJitterValueText.setGravity(Gravity.RIGHT);
        angleJitterRow.addView(angleJitterValueText);
        tableLayout.addView(angleJitterRow, 7);

        // Angle jitter slider
        TableRow angleJitterSliderRow = new TableRow(view.getContext());
        SeekBar angleJitterSlider = new SeekBar(view.getContext());
        angleJitterSlider.setBackgroundResource(R.drawable.slider);
        angleJitterSlider.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        angleJitterSlider.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        // Jitter progress is likewise stored unscaled, limited to 0..45.
        angleJitterSlider.setMax(45);
        angleJitterSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                head.jitter = progress;
                angleJitterValueText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }
        });
        // Follows the same truncation, clamping and write-back as the head angle slider, within
        // 0..45.
        angleJitterSlider.setProgress((int) head.jitter);
        angleJitterSliderRow.addView(angleJitterSlider, params);
        tableLayout.addView(angleJitterSliderRow, 8);

        // Spin rate
        TextView spinRateTextView = new TextView(view.getContext());
        spinRateTextView.setTextSize(3, 6);
        spinRateTextView.setText(ResourceStrings.getStringOrEmpty(R.string.spin_rate));
        final TextView spinRateValueTextView = new TextView(view.getContext());
        spinRateValueTextView.setTextSize(3, 6);
        spinRateValueTextView.setText("0");
        spinRateValueTextView.setGravity(Gravity.RIGHT);
        SeekBar spinRateSeekBar = new SeekBar(view.getContext());
        spinRateSeekBar.setBackgroundResource(R.drawable.slider);
        spinRateSeekBar.setProgressDrawable(AppContext.resources.getDrawable(R.drawable.indent));
        spinRateSeekBar.setThumb(AppContext.resources.getDrawable(R.drawable.knob));
        spinRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 becomes step 0..5.0 in twentieths; progress 30 gives 1.5.
                head.step = progress / 20f;
                spinRateValueTextView.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                strokeView.setBrush(BrushManager.currentBrush);
            }
        });
        spinRateSeekBar.setMax(100);
        // Inverts the listener: step 1.5 gives progress 30. A step that is not a multiple of 0.05
        // truncates, so 0.07 gives progress 1 and the listener then rewrites step as 0.05.
        spinRateSeekBar.setProgress((int) (head.step * 20f));

        // Spin
        TableRow spinRow = new TableRow(view.getContext());
        TextView spinTextView = new TextView(view.getContext());
        spinTextView.setTextSize(3, 6);
        spinTextView.setText(ResourceStrings.getStringOrEmpty(R.string.spin));
        spinRow.addView(spinTextView);
        final TableRow spinContentRow = new TableRow(view.getContext());
        final TableRow spinSliderRow = new TableRow(view.getContext());
        ToggleButton spinToggleButton = new ToggleButton(view.getContext());
        spinToggleButton.setTextOn(ResourceStrings.getStringOrEmpty(R.string.on));
        spinToggleButton.setTextOff(ResourceStrings.getStringOrEmpty(R.string.off));
        spinToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                head.enabled = isChecked;
                BrushManager.currentBrush = BrushAttributesPanel.this;
                BrushManager.persistBrush();
                // GONE rather than INVISIBLE, so the hidden spin rows take no space in the table.
                if (head.enabled) {
                    spinContentRow.setVisibility(View.VISIBLE);
                    spinSliderRow.setVisibility(View.VISIBLE);
                } else {
                    spinContentRow.setVisibility(View.GONE);
                    spinSliderRow.setVisibility(View.GONE);
                }
                strokeView.setBrush(BrushAttributesPanel.this);
            }
        });
        // CompoundButton calls the listener only when the checked state changes from its unchecked
        // default, so head.enabled false runs no callback. The block below sets the row visibility
        // for both cases.
        spinToggleButton.setChecked(head.enabled);
        if (head.enabled) {
            spinContentRow.setVisibility(View.VISIBLE);
            spinSliderRow.setVisibility(View.VISIBLE);
        } else {
            spinContentRow.setVisibility(View.GONE);
            spinSliderRow.setVisibility(View.GONE);
        }
        // The toggle row goes in at index 9, the rate label and value at 10 and the rate slider at
        // 11, so the rows it hides sit directly beneath it.
        spinRow.addView(spinToggleButton);
        tableLayout.addView(spinRow, 9);
        spinContentRow.addView(spinRateTextView);
        spinContentRow.addView(spinRateValueTextView);
        tableLayout.addView(spinContentRow, 10);
        spinSliderRow.addView(spinRateSeekBar, params);
        tableLayout.addView(spinSliderRow, 11);
    }
}
