/*
 * Handles a check change for one of two kinds of owner, chosen by mode. Mode 0 treats the owner as
 * a StrokeSettingsSheet and saves the new state as a stored setting. Any other mode treats it as a
 * ToggleButton and mirrors the state onto it. The owner is cast on every call, so a mode paired
 * with the wrong owner type throws ClassCastException.
 */
package app.dialog4;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.bririlia.animmaker.App;
import app.brush10.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public CheckedChangeListener(Object owner, int m) {
        this.mode = m;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        switch (mode) {
            case 0: {
                StrokeSettingsSheet sheet = (StrokeSettingsSheet) this.owner;
                int tagId = StrokeSettingsSheet.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(sheet, "this$0");
                // ignore changes made while the sheet fills in its controls
                if (sheet.updatingUi) {
                    return;
                } else {
                    // getInstance is called with the application before the static store call, and
                    // its return value is not kept.
                    AppSettings.getInstance(App.Companion.getApp());
                    AppSettings.storeBoolean("stroke_scalable_distance", value);
                    break;
                }
            }
            default: {
                ToggleButton toggle = (ToggleButton) this.owner;
                Intrinsics.checkNotNullParameter(toggle, "$toggle");
                // Returning when the toggle already matches lets two toggles wired to each other
                // settle after one round. A changes, B is set, B's listener finds A equal and
                // stops.
                if (toggle.isChecked() == value) {
                    return;
                } else {
                    toggle.setChecked(value);
                    break;
                }
            }
        }
    }
}
