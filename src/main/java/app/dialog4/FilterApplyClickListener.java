/*
 * Resets a preset brush to its defaults: it clears the stored settings, reapplies the preset's own
 * settings row, syncs the tool, and zeroes hue and saturation jitter. It then releases and
 * dismisses the settings dialog and opens a new one for the same brush. For a brush that is not a
 * PresetBrush, the click does nothing.
 */
package app.dialog4;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialog;

import cn.bririlia.shdrawing.BrushTool;
import app.brush10.Brush;
import app.brush6.BrushFilters;
import app.brush11.PresetBrush;
import app.brush11.BrushPresetCodec;

public final class FilterApplyClickListener implements DialogInterface.OnClickListener {
  public final BrushSettingsDialog2 host;

  @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
    BrushSettingsDialog2 host = this.host;
    Brush brush = host.brush;
    PresetBrush preset;
    if(brush instanceof PresetBrush) {
      preset = (PresetBrush)brush;
    }
    else {
      preset = null;
    }
    if(preset != null) {
      // The tool is fetched before the reset so it can be compared with host.brush below.
      BrushTool tool = host.getShBrush();
      BrushFilters.resetSettings(host.themedContext, ((PresetBrush)host.brush).name);
      BrushPresetCodec.Row settings = preset.getSettings();
      if(settings != null) {
        preset.applySettings(settings);
        // Pressure and opacity are set from values read after applySettings, so they come from the
        // reapplied row.
        preset.setPressure(preset.getOpacity3());
        preset.setOpacity(preset.getFlowPercent());
        // The tool's size and alpha are updated only when the tool is bound to this same brush.
        if(tool != null && (tool.getBrush() == host.brush)) {
          tool.setSize(host.themedContext, preset.getOpacity3());
          tool.setAlpha(host.themedContext, preset.getFlowPercent());
        }
      }
      preset.hueJitter = 0.0F;
      preset.saturationJitter = 0.0F;
      preset.clearBrush();
      // The old dialog is released and dismissed before a new one opens with the same context,
      // brush and callback.
      host.release();
      AppCompatDialog dialog = host.dialog;
      if(dialog != null) {
        dialog.dismiss();
      }
      // Reopen the settings dialog so it shows the restored values.
      new BrushSettingsDialog2(host.context, host.brush, host.onBrushChange).showDialog();
    }
  }

  public FilterApplyClickListener(BrushSettingsDialog2 host) {
    this.host = host;
  }
}
