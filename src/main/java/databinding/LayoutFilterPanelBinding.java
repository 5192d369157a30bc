package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of layout_filter_panel. Callers only show or hide the root; the seven children are not kept. */
public final class LayoutFilterPanelBinding {
    @NonNull
    public final ConstraintLayout root;

    public LayoutFilterPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull View viewOne,
            @NonNull View viewTwo,
            @NonNull View viewThree,
            @NonNull View viewFour,
            @NonNull View viewFive,
            @NonNull View viewSix,
            @NonNull View viewSeven) {
        this.root = root;
    }
}
