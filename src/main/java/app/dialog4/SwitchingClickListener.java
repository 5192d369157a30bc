/*
 * A dialog click handler whose job depends on kind. Kind 0 saves a settings dialog's brush and
 * runs its change callback. Any other kind stores a liquify strength for the brush's name and
 * applies it to the matching liquify brushes.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import app.brush10.AppSettings;
import app.brush10.BrushPresets;
import app.brush6.BrushFilters;
import kotlin.jvm.functions.Function0;
import app.liquify.LiquifyBrush;
import stroke.TaperedStroke;

public final class SwitchingClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final Object target;

  public SwitchingClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
     public final void onClick(DialogInterface dialogInterface, int which) {
    switch(kind){
    case 0:{
        BrushSettingsDialog2 settings = (BrushSettingsDialog2)target;
        BrushFilters.saveSettings(settings.themedContext, settings.brush);
        Function0<Unit> callback = settings.onBrushChange;
        if(callback != null) {
          callback.invoke();
        }
        return;
      }
    default:{
        BrushPreviewContext preview = (BrushPreviewContext)target;
        BrushPresets presets = preview.owner;
        Context context = preview.themedContext;
        TaperedStroke stroke = preview.brush;
        String brushName = stroke.name;
        int size = stroke.baseSize;
        // The strength is clamped to 1..100 (0 becomes 1), and the key is "liquify_strength_"
        // followed by the brush name.
        int max = Math.max(1, Math.min(100, size));
        AppSettings.getInstance(context);
        AppSettings.putInt("liquify_strength_" + brushName, max);
        // Every entry with the same name is updated, not just the first.
        for(LiquifyBrush entry : presets.liquifyBrushes) {
          if(brushName.equals(entry.name)) {
            entry.strength = max;
          }
        }
        return;
      }
    }
  }

}
