/*
 * Handles one button on the sticker crop screen, chosen by an action code fixed at construction.
 * Code 0 sets a cancelled result and closes the activity. Any other code removes the newest entry
 * from the activity's undoStack, reads the entry that is now on top, restores it into the crop
 * view reached through viewBinding, and then calls refreshUi. Undo never empties the stack,
 * because it acts only while more than one entry is present.
 */
package app.sticker2;

import android.app.Activity;
import android.view.View;

import kotlin.collections.CollectionsKt;

import cn.bririlia.animmaker.page.sticker.StickerCropActivity;
import cn.bririlia.animmaker.page.sticker.view.StickerCropView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kotlin.collections.ArrayDeque;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.BrivovanDetailViewModel;

/**
 * Action 0 cancels the crop screen; any other action undoes the last crop change.
 */
public final class CropCancelUndoListener implements View.OnClickListener {
    /**
     * Activity whose result, undo stack and view binding each click works on. It is checked for
     * null on every click before it is used.
     */
    public final StickerCropActivity activity;
    public final int action;

    public CropCancelUndoListener(StickerCropActivity stickerCropActivity, int action) {
        this.action = action;
        this.activity = stickerCropActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Activity stickerCropActivity = this.activity;
                int stable = StickerCropActivity.stable;
                Intrinsics.checkNotNullParameter(stickerCropActivity, "this$0");
                // The result has to be set before finish() for the caller to receive it as
                // cancelled.
                stickerCropActivity.setResult(Activity.RESULT_CANCELED);
                stickerCropActivity.finish();
                return;
            default:
                StickerCropActivity stickerCropActivity2 = this.activity;
                int stable2 = StickerCropActivity.stable;
                Intrinsics.checkNotNullParameter(stickerCropActivity2, "this$0");
                ArrayDeque undoStack = stickerCropActivity2.undoStack;
                // With one entry or none, the click does nothing. Example: with size 3, one entry
                // is removed to leave 2, and the entry at index 1 is restored.
                if (undoStack.size() > 1) {
                    undoStack.removeLast();
                    ArrayDeque currentStack = stickerCropActivity2.undoStack;
                    // last entry of the stack, or null when it is empty
                    Object last;
                    // On this path the guard above and the single removal leave at least one
                    // entry, so this branch does not run here.
                    if (currentStack.isEmpty()) {
                        last = null;
                    } else {
                        // The stack is a ring buffer; get() maps the logical last index to its slot.
                        last = currentStack.get(CollectionsKt.getLastIndex(currentStack));
                    }
                    // Each entry is cast to CropState. An entry of any other type would throw
                    // ClassCastException at this line.
                    StickerCropView.CropState peekLast = (StickerCropView.CropState) last;
                    if (peekLast != null) {
                        BrivovanDetailViewModel brivovanDetailViewModel = stickerCropActivity2.viewBinding;
                        if (brivovanDetailViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        StickerCropView cropView = brivovanDetailViewModel.cropView;
                        Objects.requireNonNull(cropView);
                        // Puts back the shape, frame and (copied) strokes, drops any half-drawn
                        // stroke and redraws the view.
                        cropView.restoreState(peekLast);
                    }
                    // Runs after the restore so the UI reflects the shortened stack.
                    stickerCropActivity2.refreshUi();
                    return;
                }
                return;
        }
    }
}
