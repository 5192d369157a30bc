/*
 * The fields hold the dialog's working values. convertView fills them from the stored settings,
 * sets the switch and both bars from them, and then attaches listeners that write every change
 * back into the same fields. Nothing in this class writes the settings back; the fields are what
 * the confirm button reads.
 */
package app.dialog4;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import app.brush10.AppSettings;
import app.callback.ClickListener;
import cn.bririlia.animmaker.R;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.shehuan.nicedialog.ViewHolder;

/**
 * Grid line settings of the canvas: the grid's alpha, its spacing and whether it shows. It starts
 * from the stored values (grid_line_alpha, grid_line_size, show_grid_line); the confirm button
 * (ClickListener kind 9) hands the chosen values to the listener and closes the dialog.
 */
public class BrushSettingsDialog extends BaseNiceDialog {
    public static final int DEFAULT_VALUE = 0;

    /** Receives the confirmed grid alpha, spacing and visibility. */
    public interface SettingsListener {
        void onSettingsChanged(int alpha, int size, boolean show);
    }

    public SettingsListener listener;
    public int gridAlpha;
    public int gridSize;
    public boolean showGrid;

    @Override
    public int intLayoutId() {
        return R.layout.dialog_grid_line;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        AppSettings.init(requireContext());
        // Nothing stored means hidden, spacing 70 and alpha 10.
        showGrid = AppSettings.getBoolean("show_grid_line", false);
        gridSize = AppSettings.getInt("grid_line_size", 70);
        gridAlpha = AppSettings.getInt("grid_line_alpha", 10);
        Switch showSwitch = holder.getView(R.id.grid_show);
        showSwitch.setChecked(showGrid);
        // Toggling only changes showGrid. The choice leaves the dialog only through the confirm
        // button.
        showSwitch.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> showGrid = checked);
        SeekBar sizeBar = holder.getView(R.id.grid_size);
        // The progress is set before the listener is attached, so it does not fire here. SeekBar
        // clamps to its range, so a stored value above the bar's max is shown clamped while
        // gridSize keeps the stored value until the bar moves.
        sizeBar.setProgress(gridSize);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field takes the bar's raw progress, so the spacing uses the bar's own range
                // and units.
                gridSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        SeekBar alphaBar = holder.getView(R.id.grid_alpha);
        // As with sizeBar, this is set before the listener, so gridAlpha keeps the stored value
        // until the user drags.
        alphaBar.setProgress(gridAlpha);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gridAlpha = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        View confirm = holder.getView(R.id.grid_confirm);
        confirm.setOnClickListener(new ClickListener(this, 9));
    }
}
