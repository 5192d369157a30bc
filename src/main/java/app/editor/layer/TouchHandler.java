/*
 * Forwards touches to the target given at construction, cast according to mode: mode 0 needs a
 * LayerListDialog and any other mode a SyvirexActivity, or the first touch throws
 * ClassCastException. Mode 0 returns false and so lets the touched view go on handling the event;
 * the other modes return true and consume it.
 */
package app.editor.layer;

import android.view.MotionEvent;
import android.view.View;

import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.EditorBinding2;

/**
 * Mode 0 refreshes a LayerListDialog's rows when a touch ends. Any other mode shows the
 * SyvirexActivity preview only while the view is held.
 */
public final class TouchHandler implements View.OnTouchListener {

    public final int mode;
    public final Object target;

    public TouchHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 0:
                LayerListDialog dialog = (LayerListDialog)this.target;
                int defaultPosition = LayerListDialog.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Marks every row from 0 to the current item count as changed, so each bound
                    // row is redrawn.
                    dialog.getAdapter().notifyItemRangeChanged(0, dialog.getViewModel().getItems().size());
                }
                return false;
            default:
                SyvirexActivity activity = (SyvirexActivity)this.target;
                int unused = SyvirexActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A null event fails here rather than at getAction.
                Intrinsics.checkNotNull(event);
                // Preview mode is active only while the view is held down
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A null view is tolerated; only the preview mode is switched then.
                    if (view != null) {
                        view.setSelected(true);
                    }
                    EditorBinding2 binding = activity.mViewBinding;
                    if (binding != null) {
                        binding.syvirexView.setPreviewMode(true);
                    } else {
                        // Reached when the binding was never set; this always throws, so the next
                        // line never runs.
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (view != null) {
                        view.setSelected(false);
                    }
                    EditorBinding2 binding = activity.mViewBinding;
                    if (binding != null) {
                        binding.syvirexView.setPreviewMode(false);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                        throw null;
                    }
                }
                return true;
        }
    }
}
