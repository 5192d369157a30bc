/*
 * Holds the views of the drawing settings screen so its activity can reach them without lookups:
 * the root, two option rows with their texts, a copy-image button, four switches and the nested
 * title bar.
 */
package binding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.suke.widget.SwitchButton;

/** Views of the DrawingAbordActivity layout, in the order DrawingAbordActivity passes them. */
public final class DrawingAbordBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout samplingModeLayout;

    @NonNull
    public final AppCompatTextView copyImageButton;

    @NonNull
    public final ConstraintLayout smoothingTypeLayout;

    @NonNull
    public final SwitchButton longPressAbsorptionSwitch;

    @NonNull
    public final SwitchButton zoomSwitch;

    @NonNull
    public final SwitchButton doubleClickCancelSwitch;

    @NonNull
    public final SwitchButton canvasRotateSwitch;

    /**
     * The title bar is its own binding, so its back button and title are reached through titleBar
     * rather than held here.
     */
    @NonNull
    public final TitleBarBinding titleBar;

    /**
     * All fields are final and marked non-null, so each must be given a view; nothing here checks
     * for null.
     */
    @NonNull
    public final TextView samplingModeText;

    @NonNull
    public final TextView smoothingTypeText;

    /**
     * Arguments arrive in layout order, and several share a type (four SwitchButtons, three
     * AppCompatTextViews, three ConstraintLayouts). A swapped pair still compiles but binds the
     * wrong view.
     */
    public DrawingAbordBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView headerText,
            @NonNull ConstraintLayout samplingModeLayout,
            @NonNull AppCompatTextView copyImageButton,
            @NonNull AppCompatTextView hintText,
            @NonNull ConstraintLayout smoothingTypeLayout,
            @NonNull SwitchButton longPressAbsorptionSwitch,
            @NonNull SwitchButton zoomSwitch,
            @NonNull SwitchButton doubleClickCancelSwitch,
            @NonNull SwitchButton canvasRotateSwitch,
            @NonNull TitleBarBinding titleBar,
            @NonNull TextView samplingModeText,
            @NonNull TextView smoothingTypeText) {
        this.root = rootView;
        this.samplingModeLayout = samplingModeLayout;
        this.copyImageButton = copyImageButton;
        this.smoothingTypeLayout = smoothingTypeLayout;
        this.longPressAbsorptionSwitch = longPressAbsorptionSwitch;
        this.zoomSwitch = zoomSwitch;
        this.doubleClickCancelSwitch = doubleClickCancelSwitch;
        this.canvasRotateSwitch = canvasRotateSwitch;
        this.titleBar = titleBar;
        this.samplingModeText = samplingModeText;
        this.smoothingTypeText = smoothingTypeText;
    }
}
