/*
 * Selects one palette color: the editor view leaves eraser mode and takes COLORS[colorIndex] as
 * pen color. Every swatch in colorViews is then given a fresh background, and the activity's
 * eraser state is updated with false.
 */
package app.model.component;

import android.view.View;

import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorView;


import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import ui.binding.ActivityPartEditorBinding;
import kotlin.collections.CollectionsKt;

public final class PartEditorColorClickListener implements View.OnClickListener {

    public final PartEditorActivity activity;
    /**
     * Index into PartEditorActivity.COLORS; it must be in range, or setting the pen color throws.
     */
    public final int colorIndex;

    @Override
    public final void onClick(View view) {
        PartEditorActivity activity = this.activity;
        int colorIndex = this.colorIndex;
        PartEditorActivity.Companion instance = PartEditorActivity.Companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityPartEditorBinding viewBinding = activity.viewBinding;
        if (viewBinding != null) {
            PartEditorView editorView = viewBinding.partEditorView;
            editorView.setEraser(false);
            editorView.setPenColor(PartEditorActivity.COLORS[colorIndex]);
            // Highlight only the selected color swatch
            Iterator<View> iterator = activity.colorViews.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                // Swatch i is drawn with COLORS[i] and marked selected only when i equals
                // colorIndex, so COLORS needs at least as many entries as colorViews.
                Object child = iterator.next();
                int next = i + 1;
                // Guards against the counter wrapping negative past Integer.MAX_VALUE.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ((View)child).setBackground(activity.createColorBackground(PartEditorActivity.COLORS[i], i == colorIndex));
                i = next;
            }
            activity.updateEraserState(false);
        } else {
            // viewBinding not yet set: this always throws.
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
    }

    public PartEditorColorClickListener(PartEditorActivity activity, int colorIndex) {
        this.activity = activity;
        this.colorIndex = colorIndex;
    }
}
