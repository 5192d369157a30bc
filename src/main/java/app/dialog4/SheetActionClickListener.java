/*
 * Forwards a ToolMenuDialog click to the dialog's MenuListener. Mode 0 asks it to delete, and any
 * other mode asks it to duplicate. The listener is read at click time, and neither mode closes the
 * dialog.
 */
package app.dialog4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SheetActionClickListener implements View.OnClickListener {
    public final int mode;
    public final ToolMenuDialog owner;

    /**
     * Mode is fixed at construction, so each button gets its own instance.
     */
    public SheetActionClickListener(ToolMenuDialog toolmenudialog, int m) {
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
                // A missing listener makes the click a no-op.
                if (listener != null) listener.delete();
                break;
            }
            default: {
                ToolMenuDialog dialog = this.owner;
                int tagId = ToolMenuDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                ToolMenuDialog.MenuListener listener = dialog.listener;
                // Same rule as mode 0: no listener, no action.
                if (listener == null) break;
                listener.onDuplicate();
                break;
            }
        }
    }
}
