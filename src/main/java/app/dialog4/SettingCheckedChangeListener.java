/*
 * Routes a switch change to one of three owners by mode. Mode 0 saves the stroke smoothing lock
 * setting for a StrokeSettingsSheet. Mode 1 passes the new state to a Kotlin Function1 callback.
 * Any other mode stores it on a QuickBucketDialog. Each call casts the owner to the type its mode
 * expects.
 */
package app.dialog4;

import android.widget.CompoundButton;

import cn.bririlia.animmaker.App;
import app.brush10.AppSettings;
import app.util.MathUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;

    public SettingCheckedChangeListener(Object owner, int m) {
        this.mode = m;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        switch (mode) {
            case 0: {
                StrokeSettingsSheet t = (StrokeSettingsSheet) this.owner;
                int tagId = StrokeSettingsSheet.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(t, "this$0");
                // Changes made while the sheet fills its controls are ignored, so setting a switch
                // from code does not write the setting back.
                if (t.updatingUi) {
                    return;
                } else {
                    App.Companion companion = App.Companion;
                    AppSettings.getInstance(companion.getApp());
                    AppSettings.storeBoolean("stroke_smooth_dist_locked", value);
                    // when locked, the maximum follows the minimum distance
                    if (value) {
                        AppSettings.getInstance(companion.getApp());
                        // The minimum is read with 30.0 as the fallback when unset, then clamped
                        // to 1 through 300 before it becomes the maximum. A minimum of 450 stores
                        // 300, 0.5 stores 1.0, and 30 stays 30.
                        float min = AppSettings.getFloat("stroke_smooth_dist_min", 30.0f);
                        AppSettings.getInstance(companion.getApp());
                        AppSettings.storeFloat("stroke_smooth_dist_max", MathUtils.clamp(min, 1.0f, 300.0f));
                    }
                    // Runs after both writes, and also when the lock is turned off, where only the
                    // lock flag changed.
                    t.refreshControls();
                    break;
                }
            }
            case 1: {
                Function1 onChange = (Function1) this.owner;
                Intrinsics.checkNotNullParameter(onChange, "$onChange");
                // The boolean is boxed to Boolean for invoke.
                onChange.invoke(value);
                break;
            }
            default: {
                QuickBucketDialog dialog = (QuickBucketDialog) this.owner;
                int code = QuickBucketDialog.defaultCode;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Only the field changes. Nothing is saved or reported here.
                dialog.quickBucketValue = value;
                break;
            }
        }
    }
}
