package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of layout_brush_panel, the editor's top bar (included as titleBarView in activity_edit).
 * The nine views come in ascending id order; the fields are named after what EditActivity's click
 * listeners do with them (back, save, project menu, color picker, analysis, pen type).
 */
public final class LayoutBrushPanelBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView colorText;

    @NonNull
    public final View colorView;

    @NonNull
    public final View analysisButton;

    @NonNull
    public final View container;

    @NonNull
    public final View colorButton;

    @NonNull
    public final View penTypeButton;

    @NonNull
    public final View backButton;

    /** The project menu button; the menu pops up anchored on it. */
    @NonNull
    public final FrameLayout btnMore;

    @NonNull
    public final View saveButton;

    public LayoutBrushPanelBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView colorText,
            @NonNull View colorView,
            @NonNull View analysisButton,
            @NonNull View container,
            @NonNull View colorButton,
            @NonNull View penTypeButton,
            @NonNull View backButton,
            @NonNull FrameLayout btnMore,
            @NonNull View saveButton) {
        this.root = root;
        this.colorText = colorText;
        this.colorView = colorView;
        this.analysisButton = analysisButton;
        this.container = container;
        this.colorButton = colorButton;
        this.penTypeButton = penTypeButton;
        this.backButton = backButton;
        this.btnMore = btnMore;
        this.saveButton = saveButton;
    }
}
