package app.dialog4;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stores the index captured at construction into the brush's size. The clicked position
 * argument is ignored.
 */
public final class IndexSelectListener implements DialogInterface.OnClickListener {
    public final BrushContext owner;
    public final int index;

    public IndexSelectListener(BrushContext brushContext, int index) {
        this.owner = brushContext;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        BrushContext brushContext = this.owner;
        int selected = this.index;
        Intrinsics.checkNotNullParameter(brushContext, "this$0");
        brushContext.brush.size = selected;
    }
}
