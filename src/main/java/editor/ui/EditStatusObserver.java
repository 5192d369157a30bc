/*
 * Reacts to two edit screen LiveData streams, chosen by the action number. Action 0 takes a
 * Boolean and enables or disables the undo button. Any other action takes a String and shows a new
 * loading dialog with that string as its message. That dialog is the one EditProgressObserver
 * dismisses when its Unit signal arrives.
 */
package editor.ui;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.edit.EditActivity;

import loading.LoadingDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer for edit screen state; {@code action} selects the observed value.
 */
public final class EditStatusObserver implements Observer {
    public final int action;
    public final EditActivity activity;

    public EditStatusObserver(EditActivity activity, int action) {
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
                FrameLayout frameLayout = activity.getViewBinding().undoButton;
                // A null emission fails this check with a NullPointerException and leaves the undo
                // button unchanged.
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                frameLayout.setEnabled(bool.booleanValue());
                return;
            default:
                final EditActivity activity2 = this.activity;
                final String str = (String) obj;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // A fresh dialog is created for every message and replaces whatever the activity's
                // loadingDialog slot held.
                LoadingDialog loadingDialog = new LoadingDialog(activity2);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage(str);
                // The dialog is non-cancelable. It is kept in activity.loadingDialog so
                // EditProgressObserver can dismiss it.
                activity2.setLoadingDialog(loadingDialog);
                loadingDialog.showSafely();
                return;
        }
    }
}
