/*
 * When a dialog is confirmed, this listener takes the host brush's size and clamps it to 1..100.
 * It saves the result as the "blur_strength" setting and copies it into the presets' blur brush if
 * one exists.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;

import app.blur.BlurBrush;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;

public final class BlurStrengthClickListener implements DialogInterface.OnClickListener {
  public final BrushContext host;

  @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
    BrushContext host = this.host;
    BrushPresets presets = host.store;
    Context context = host.themedContext;
    int value = host.brush.size;
    // The value is clamped to 1..100, so a size of 0 becomes 1 and a size of 250 becomes 100.
    int max = Math.max(1, Math.min(100, value));
    AppSettings.getInstance(context);
    AppSettings.putInt("blur_strength", max);
    BlurBrush blur = presets.blurBrush;
    if(blur != null) {
      blur.strength = max;
    }
  }

  public BlurStrengthClickListener(BrushContext host) {
    this.host = host;
  }
}
