/*
 * Pushes LiveData values from the edit screen into its DrawView, and the action number fixed at
 * construction decides how each emitted value is read. Action 0 treats the value as a color
 * integer and sets it on the view. Any other action treats the value as a bucket preview, and
 * either shows its bitmap inside its rectangle or clears the preview.
 */
package editor.ui;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.lifecycle.Observer;

import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.view.DrawView;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Observer feeding the draw view; {@code action} selects the observed value.
 */
public final class DrawViewObserver implements Observer {
    public final int action;
    public final EditActivity activity;

    public DrawViewObserver(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.action) {
            case 0:
                final EditActivity activity = this.activity;
                final Integer num = (Integer) obj;
                final int action = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                DrawView drawView = activity.getViewBinding().drawView;
                // A null color emission fails here with a NullPointerException and never reaches
                // setColor.
                Intrinsics.checkNotNullExpressionValue(num, "it");
                drawView.setColor(num.intValue());
                return;
            default:
                final EditActivity activity2 = this.activity;
                final EditViewModel.BucketPreview bucketPreview = (EditViewModel.BucketPreview) obj;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Bitmap bitmap = bucketPreview.getPatch();
                Rect rect = bucketPreview.getRect();
                // A preview needs both parts, so a missing patch or a missing rectangle removes
                // whatever preview was showing.
                if (bitmap == null || rect == null) {
                    activity2.getViewBinding().drawView.clearPreviewBitmap();
                    return;
                }
                DrawView drawView3 = activity2.getViewBinding().drawView;
                Objects.requireNonNull(drawView3);
                drawView3.setPreviewBitmap(bitmap);
                // Rect.set copies the coordinates into the view's own previewRect, and the
                // invalidate that follows makes the view redraw with the new patch and area.
                drawView3.previewRect.set(rect);
                drawView3.invalidate();
                return;
        }
    }
}
