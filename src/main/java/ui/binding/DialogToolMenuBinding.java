/*
 * Holds the tool menu dialog's root and its six text items, stored as passed to the public
 * constructor. There is no bind or inflate helper, so the caller has to find the views.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_tool_menu (ToolMenuDialog), in id order view1..view6; each field is named after
 * the menu action its click runs.
 */
public final class DialogToolMenuBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView itemPaste;

    @NonNull
    public final TextView itemDelete;

    @NonNull
    public final TextView itemRename;

    @NonNull
    public final TextView itemCopy;

    @NonNull
    public final TextView itemCancel;

    @NonNull
    public final TextView itemDuplicate;

    /**
     * All six item parameters are TextView, so only their order ties a view to an action. A
     * swapped pair compiles and would, for example, put the rename view into itemDelete.
     */
    public DialogToolMenuBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView itemPaste,
            @NonNull TextView itemDelete,
            @NonNull TextView itemRename,
            @NonNull TextView itemCopy,
            @NonNull TextView itemCancel,
            @NonNull TextView itemDuplicate) {
        this.root = rootView;
        this.itemPaste = itemPaste;
        this.itemDelete = itemDelete;
        this.itemRename = itemRename;
        this.itemCopy = itemCopy;
        this.itemCancel = itemCancel;
        this.itemDuplicate = itemDuplicate;
    }
}
