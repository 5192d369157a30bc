package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of layout_brush_panel, the editor's top bar (included as titleBarView in activity_edit).
 * The nine views come in ascending id order.
 */
public final class LayoutBrushPanelBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView colorText;

    @NonNull
    public final View colorView;

    @NonNull
    public final View confirmButton;

    @NonNull
    public final View container;

    @NonNull
    public final View exportButton;

    @NonNull
    public final View helpButton;

    @NonNull
    public final View importButton;

    @NonNull
    public final FrameLayout menuLayout;

    /** The same view as menuLayout, under the name the project menu reads. */
    @NonNull
    public final FrameLayout btnMore;

    @NonNull
    public final View previewButton;

    public LayoutBrushPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView colorText,
            @NonNull View colorView,
            @NonNull View confirmButton,
            @NonNull View container,
            @NonNull View exportButton,
            @NonNull View helpButton,
            @NonNull View importButton,
            @NonNull FrameLayout menuLayout,
            @NonNull View previewButton) {
        this.root = root;
        this.colorText = colorText;
        this.colorView = colorView;
        this.confirmButton = confirmButton;
        this.container = container;
        this.exportButton = exportButton;
        this.helpButton = helpButton;
        this.importButton = importButton;
        this.menuLayout = menuLayout;
        this.btnMore = menuLayout;
        this.previewButton = previewButton;
    }
}
