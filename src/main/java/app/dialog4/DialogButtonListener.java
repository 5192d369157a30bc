/*
 * Routes taps on a SheetMenuDialog's buttons to its item-click listener: action 0 calls
 * onFlipVertical, 1 calls onRedraw and any other value calls onFlipHorizontal. In every case the
 * dialog is dismissed after the call. When no listener is set, the tap only dismisses the dialog.
 */
package app.dialog4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is made per button, with the action fixed at construction to pick which listener
 * method runs.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final int action;
    public final SheetMenuDialog owner;

    public DialogButtonListener(SheetMenuDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                {
                    SheetMenuDialog sheetMenuDialog = this.owner;
                    int defaultPosition = SheetMenuDialog.defaultPosition;
                    Intrinsics.checkNotNullParameter(sheetMenuDialog, "this$0");
                    SheetMenuDialog.OnDialogItemClick onDialogItemClick = sheetMenuDialog.listener;
                    if (onDialogItemClick != null) {
                        onDialogItemClick.onFlipVertical();
                    }
                    // Dismissing comes after the callback, so the listener runs while the dialog
                    // is still showing.
                    sheetMenuDialog.dismiss();
                    return;
                }
            case 1:
                {
                    SheetMenuDialog sheetMenuDialog = this.owner;
                    int defaultPosition = SheetMenuDialog.defaultPosition;
                    Intrinsics.checkNotNullParameter(sheetMenuDialog, "this$0");
                    SheetMenuDialog.OnDialogItemClick onDialogItemClick = sheetMenuDialog.listener;
                    if (onDialogItemClick != null) {
                        onDialogItemClick.onRedraw();
                    }
                    sheetMenuDialog.dismiss();
                    return;
                }
            default:
                {
                    SheetMenuDialog sheetMenuDialog = this.owner;
                    int defaultPosition = SheetMenuDialog.defaultPosition;
                    Intrinsics.checkNotNullParameter(sheetMenuDialog, "this$0");
                    SheetMenuDialog.OnDialogItemClick onDialogItemClick = sheetMenuDialog.listener;
                    if (onDialogItemClick != null) {
                        onDialogItemClick.onFlipHorizontal();
                    }
                    sheetMenuDialog.dismiss();
                    return;
                }
        }
    }
}
