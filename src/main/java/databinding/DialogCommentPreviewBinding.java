/*
 * Binds the comment preview dialog, whose one required child is an image view. bind looks it up
 * once and either returns the binding or throws a NullPointerException naming the missing id.
 * There is no inflate method, so the view must already be inflated.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of dialog_comment_preview. */
public final class DialogCommentPreviewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView preview;

    public DialogCommentPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView preview) {
        this.root = rootView;
        this.preview = preview;
    }

    @NonNull
    public static DialogCommentPreviewBinding bind(@NonNull View rootView) {
        // With only one required view, no labeled block is needed; the id constant is used
        // directly in the error message.
        ImageView preview = ViewBindings.findChildViewById(rootView, R.id.preview);
        if (preview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.preview)));
        }
        // The cast requires the dialog layout's root to be a LinearLayout.
        return new DialogCommentPreviewBinding((LinearLayout) rootView, preview);
    }
}
