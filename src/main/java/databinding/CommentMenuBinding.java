package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of the CommentMenuDialog layout, in the order CommentMenuDialog passes them (ascending id).
 * The trailing int is passed by the caller and not kept.
 */
public final class CommentMenuBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView deleteText;

    @NonNull
    public final View deleteDivider;

    @NonNull
    public final View topDivider;

    @NonNull
    public final TextView reportText;

    @NonNull
    public final TextView topText;

    public CommentMenuBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView deleteText,
            @NonNull View deleteDivider,
            @NonNull View topDivider,
            @NonNull TextView reportText,
            @NonNull TextView topText,
            @NonNull int type) {
        this.root = rootView;
        this.deleteText = deleteText;
        this.deleteDivider = deleteDivider;
        this.topDivider = topDivider;
        this.reportText = reportText;
        this.topText = topText;
    }
}
