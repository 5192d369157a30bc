/*
 * Persists each change of the stroke-smoothing switch owned by a StrokeSettingsSheet as the
 * boolean setting "stroke_smooth_pressure".
 */
package app.dialog4;

import android.widget.CompoundButton;

import cn.bririlia.animmaker.App;
import app.brush10.AppSettings;

import kotlin.jvm.internal.Intrinsics;

public final class StrokeSmoothListener implements CompoundButton.OnCheckedChangeListener {
    public final StrokeSettingsSheet owner;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StrokeSettingsSheet sheet = owner;
        int defaultPosition = StrokeSettingsSheet.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(sheet, "this$0");
        // Changes made while the sheet's updatingUi flag is true are dropped rather than saved.
        if (!sheet.updatingUi) {
            AppSettings.putBoolean("stroke_smooth_pressure", isChecked);
        }
    }

    public StrokeSmoothListener(StrokeSettingsSheet owner) {
        this.owner = owner;
    }
}
