/*
 * Mode 0 saves the edited part and closes the activity; any other mode restores the newest
 * snapshot from the editor view's undoStack. Saving stores the bitmap through ComponentCache under
 * the activity's component and part ids, then clears modified and shows a success toast before
 * finish. Restoring swaps the snapshot in as the edit bitmap and recycles the one it replaces.
 */
package app.model.component;

import android.graphics.Bitmap;
import android.view.View;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorView;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import kotlin.collections.ArrayDeque;

import ui.binding.ActivityPartEditorBinding;

public final class PartEditorSaveRedoListener implements View.OnClickListener {

    public final int mode;
    public final PartEditorActivity activity;

    public PartEditorSaveRedoListener(PartEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        // Fallback value when the undo stack is empty, making the popped bitmap null.
        Object empty = null;
        switch (mode) {
            case 0: {
                PartEditorActivity activity = this.activity;
                PartEditorActivity.Companion instance = PartEditorActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityPartEditorBinding viewBinding = activity.viewBinding;
                if (viewBinding != null) {
                    Bitmap editBitmap = viewBinding.partEditorView.getEditBitmap();
                    // A missing or recycled bitmap is not saved; the activity just closes, with no
                    // toast and modified left as is.
                    if (editBitmap != null && !editBitmap.isRecycled()) {
                        ComponentCache.INSTANCE.savePart((String)activity.componentId.getValue(), (String)activity.partId.getValue(), editBitmap);
                        activity.modified = false;
                        ToastUtil.show(R.string.operation_success);
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            default: {
                PartEditorActivity activity = this.activity;
                PartEditorActivity.Companion instance = PartEditorActivity.Companion;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ActivityPartEditorBinding viewBinding = activity.viewBinding;
                if (viewBinding != null) {
                    PartEditorView editorView = viewBinding.partEditorView;
                    Bitmap editBitmap = editorView.editBitmap;
                    // Without a current bitmap the stack is left untouched.
                    if (editBitmap != null) {
                        ArrayDeque stack = editorView.undoStack;
                        // Takes the most recently pushed snapshot, the copy
                        // PartEditorActionListener adds before clearing.
                        Bitmap bitmap = (Bitmap)(!stack.isEmpty() ? stack.removeLast() : empty);
                        if (bitmap != null) {
                            // The snapshot becomes the edit bitmap before the old one is recycled,
                            // so the view no longer points at the bitmap being recycled. For
                            // example, after one clear this brings back the pre-clear pixels and
                            // leaves the stack empty again.
                            editorView.setEditBitmap(bitmap);
                            if (!editBitmap.isRecycled()) {
                                editBitmap.recycle();
                            }
                            editorView.invalidate();
                        }
                        break;
                    }
                    break;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
        }
    }
}
