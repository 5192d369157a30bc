/*
 * Reacts to two edit screen LiveData streams, chosen by the action number. Action 0 takes a
 * Boolean and enables or disables the redo button. Any other action takes a Unit signal and
 * dismisses the loading dialog that EditStatusObserver or a save button stored on the activity.
 */
package editor.ui;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.edit.EditActivity;

import loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Observer for edit screen state; {@code action} selects the observed value.
 */
public final class EditProgressObserver implements Observer {
    public final int action;
    public final EditActivity activity;

    public EditProgressObserver(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                final EditActivity activity = this.activity;
                final Boolean bool = (Boolean) obj;
                final int action = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FrameLayout frameLayout = activity.getViewBinding().redoButton;
                // A null emission fails this check with a NullPointerException before the redo
                // button is touched.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                frameLayout.setEnabled(bool.booleanValue());
                return;
            default:
                final EditActivity activity2 = this.activity;
                // The Unit value carries no data; only the fact that something was emitted
                // matters.
                final Unit unit = (Unit) obj;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // Any emission dismisses the dialog in activity.loadingDialog, which is not cleared
                // afterwards. Nothing happens when none is set.
                LoadingDialog loadingDialog = activity2.getLoadingDialog();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
        }
    }
}
