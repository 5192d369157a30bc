/*
 * Runs one of two SheetMenuDialog item actions, picked by the mode given at construction. Mode 0
 * asks the listener to rotate, and any other mode asks it to delete. The listener is read from the
 * dialog at click time and may be absent. The dialog is dismissed after the callback either way.
 */
package app.dialog4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int mode;
    public final SheetMenuDialog owner;

    public DialogActionClickListener(SheetMenuDialog sheetmenudialog, int m) {
        this.mode = m;
        this.owner = sheetmenudialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                SheetMenuDialog dialog = this.owner;
                int position = SheetMenuDialog.defaultPosition;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                SheetMenuDialog.OnDialogItemClick listener = dialog.listener;
                if (listener != null) {
                    listener.onRotate();
                }
                // Dismissal follows the callback, so the callback runs before the sheet starts
                // closing. A missing listener still closes it.
                dialog.dismiss();
                break;
            }
            default: {
                SheetMenuDialog dialog = this.owner;
                int position = SheetMenuDialog.defaultPosition;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                SheetMenuDialog.OnDialogItemClick listener = dialog.listener;
                if (listener != null) {
                    listener.delete();
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
