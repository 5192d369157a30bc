/*
 * Routes a click on one of two SheetMenuDialog options to the dialog's OnDialogItemClick listener.
 * The mode passed to the constructor fixes which option this instance stands for. The listener is
 * looked up on each click, not when this object is made.
 */
package app.dialog4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Mode 0 sends the negation of the current lockAlpha value and any other mode requests a replace. The
 * dialog closes in both cases, with or without a listener.
 */
public final class DialogOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final SheetMenuDialog owner;

    public DialogOptionClickListener(SheetMenuDialog sheetmenudialog, int m) {
        // Each button gets its own instance, since mode cannot change after construction.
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
                    // getLockAlpha() is read at click time: if it is true the listener receives
                    // false, and the reverse. This code stores nothing itself and only reports the
                    // requested value.
                    listener.onLockAlphaChanged(!dialog.getLockAlpha());
                }
                // Dismissing after the callback means the listener runs while the menu is still
                // open.
                dialog.dismiss();
                break;
            }
            default: {
                SheetMenuDialog dialog = this.owner;
                int position = SheetMenuDialog.defaultPosition;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                SheetMenuDialog.OnDialogItemClick listener = dialog.listener;
                if (listener != null) {
                    listener.onReplace();
                }
                // Same order as mode 0: notify first, then close.
                dialog.dismiss();
                break;
            }
        }
    }
}
