package app.dialog4;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the value captured at construction into the brush's baseSize. The clicked position
 * argument is ignored.
 */
public final class ValueSelectListener implements DialogInterface.OnClickListener {
    public final BrushPreviewContext owner;
    public final int value;

    public ValueSelectListener(BrushPreviewContext brushPreviewContext, int value) {
        this.owner = brushPreviewContext;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        BrushPreviewContext brushPreviewContext = this.owner;
        int selected = this.value;
        Intrinsics.checkNotNullParameter(brushPreviewContext, "this$0");
        brushPreviewContext.brush.baseSize = selected;
    }
}
