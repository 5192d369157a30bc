package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of layout_shape_panel. Callers only show or hide the root; the five children and the
 * trailing int the caller passes are not kept.
 */
public final class LayoutShapePanelBinding {
    @NonNull
    public final ConstraintLayout root;

    public LayoutShapePanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull View viewOne,
            @NonNull View viewTwo,
            @NonNull View viewThree,
            @NonNull View viewFour,
            @NonNull View viewFive,
            int flags) {
        this.root = root;
    }
}
