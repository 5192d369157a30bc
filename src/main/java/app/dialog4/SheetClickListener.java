/*
 * Handles two ToolMenuDialog buttons by mode. Mode 0 asks the dialog's MenuListener to paste and
 * leaves the dialog open. Any other mode only dismisses the dialog, without notifying the
 * listener.
 */
package app.dialog4;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SheetClickListener implements View.OnClickListener {
    public final int mode;
    public final ToolMenuDialog owner;

    public SheetClickListener(ToolMenuDialog toolmenudialog, int m) {
        this.mode = m;
        this.owner = toolmenudialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ToolMenuDialog dialog = this.owner;
                int tagId = ToolMenuDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                ToolMenuDialog.MenuListener listener = dialog.listener;
                // No listener means the paste click does nothing.
                if (listener == null) break;
                listener.onPaste();
                break;
            }
            default: {
                // Held as the BottomSheetDialogFragment supertype, since only dismiss is called.
                BottomSheetDialogFragment dialog = this.owner;
                int tagId = ToolMenuDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            }
        }
    }
}
