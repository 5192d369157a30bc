package app.dialog4;

import android.content.Context;

import app.brush10.BrushPresets;
import brush3.Brush;

/**
 * State of a brush settings dialog: the brush being edited and the presets whose drawing tool
 * applies it. Saving (ConfirmDialogListener action 0) stores the brush's pressure and opacity under
 * its name and applies them to the live tool.
 */
public final class BrushSettingsHelper {
    public final Context context;
    public final Brush brush;
    public final BrushPresets holder;

    public BrushSettingsHelper(Context context, Brush brush, BrushPresets holder) {
        this.context = context;
        this.brush = brush;
        this.holder = holder;
    }
}
