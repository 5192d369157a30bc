/*
 * Click handler for SyvirexActivity that either switches the brush mode to eraser, when actionId
 * is 0, or for any other actionId undoes one edit in the photo editor view. Undo moves the
 * editor's action position back, then refreshes undo/redo state, rebuilds the mask and requests a
 * redraw, in that order.
 */
package app.syvirex.ui;

import android.view.View;

import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;
import cn.bririlia.animmaker.view.PhotoEditorView;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.EditorBinding2;

public final class SyvirexEraserUndoListener implements View.OnClickListener {
    /**
     * 0 selects eraser mode; any other value performs undo.
     */
    public final int actionId;
    public final SyvirexActivity activity;

    public SyvirexEraserUndoListener(SyvirexActivity syvirexActivity, int i) {
        this.actionId = i;
        this.activity = syvirexActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                SyvirexActivity syvirexActivity = this.activity;
                int i = SyvirexActivity.DEFAULT_FLAG;
                // Throws if the activity is null.
                Intrinsics.checkNotNullParameter(syvirexActivity, "this$0");
                // Setting the LiveData value notifies its observers of the new mode.
                syvirexActivity.getViewModel().modeLiveData.setValue(SyvirexViewModel.BrushMode.ERASER);
                return;
            default:
                SyvirexActivity syvirexActivity2 = this.activity;
                int i2 = SyvirexActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(syvirexActivity2, "this$0");
                EditorBinding2 editorBinding2 = syvirexActivity2.mViewBinding;
                // An unset binding throws UninitializedPropertyAccessException naming
                // mViewBinding.
                if (editorBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                PhotoEditorView photoEditorView = editorBinding2.photoEditor;
                // undo: step back one edit
                int actionPos = photoEditorView.actionPos;
                // Position 0 is the floor: 3 becomes 2, while 0 stays 0.
                if (actionPos > 0) {
                    photoEditorView.actionPos = actionPos - 1;
                }
                // State is refreshed after the move so undo/redo availability matches the new
                // position, then the mask is rebuilt from it before the view is invalidated.
                photoEditorView.updateUndoRedoState();
                photoEditorView.redrawMask();
                photoEditorView.invalidate();
                return;
        }
    }
}
