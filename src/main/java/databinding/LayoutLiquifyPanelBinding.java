package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of layout_liquify_panel. Callers only show or hide the root; the six children are not kept. */
public final class LayoutLiquifyPanelBinding {
    @NonNull
    public final ConstraintLayout root;

    public LayoutLiquifyPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull View viewOne,
            @NonNull View viewTwo,
            @NonNull View viewThree,
            @NonNull View viewFour,
            @NonNull View viewFive,
            @NonNull View viewSix) {
        this.root = root;
    }
}
