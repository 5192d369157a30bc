/*
 * Whenever the popup closes, rebinds only the adapter row at the selected frame index, so that row
 * is redrawn from the current project data.
 */
package editor.ui;

import android.widget.PopupWindow;

import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final FrameController owner;

    public PopupDismissListener(FrameController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        FrameController this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getAdapter().notifyItemChanged(this$0.getProject().findSelectedFrameIndex());
    }
}
