/*
 * Handles a popup-menu pick of a liquify mode. It stores the mode on the LiquifyToolDialog, shows
 * the mode's label in the anchor text view, and reports the change to the dialog's listener if one
 * is set.
 */
package app.dialog4;

import android.content.Context;
import android.view.MenuItem;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class MenuModeClickListener implements MenuItem.OnMenuItemClickListener {
    public final LiquifyToolDialog owner;
    public final LiquifyTool mode;
    public final TextView anchor;

    public MenuModeClickListener(LiquifyToolDialog liquifytooldialog, LiquifyTool mode, TextView tv) {
        this.owner = liquifytooldialog;
        this.mode = mode;
        this.anchor = tv;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        LiquifyToolDialog dialog = this.owner;
        LiquifyTool tool = this.mode;
        TextView tv = this.anchor;
        int tagId = LiquifyToolDialog.TAG_ID;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(tool, "$mode");
        Intrinsics.checkNotNullParameter(tv, "$anchor");
        // Stored before the listener runs, so the listener already sees the new currentMode.
        dialog.currentMode = tool;
        Context ctx = dialog.requireContext();
        // requireContext throws IllegalStateException if the dialog is no longer attached.
        tv.setText(ctx.getString(tool.resId));
        LiquifyToolDialog.Listener listener = dialog.listener;
        if (listener != null) {
            listener.onModeChanged(tool);
        }
        // False leaves the click unconsumed, so the menu framework may still run its own handling
        // for the item.
        return false;
    }
}
