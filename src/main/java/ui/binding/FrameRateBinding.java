/*
 * Holds the frame-rate dialog's views: title and subtitle, a BubbleSeekBar for the rate, a label,
 * and six option TextViews that each also appear under a second field name. The constructor is the
 * only way in; it stores each passed view and copies every option into its alias field.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xw.repo.BubbleSeekBar;

/**
 * Views of the FrameRateDialog layout, in the order FrameRateDialog passes them.
 * The click listeners read the options as interpolatorOption0..5; those are the same views as option0..5.
 */
public final class FrameRateBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final BubbleSeekBar fpsSeekBar;

    @NonNull
    public final TextView option1;

    @NonNull
    public final TextView interpolatorOption1;

    @NonNull
    public final TextView option4;

    @NonNull
    public final TextView interpolatorOption4;

    @NonNull
    public final TextView option3;

    @NonNull
    public final TextView interpolatorOption3;

    @NonNull
    public final TextView option2;

    @NonNull
    public final TextView interpolatorOption2;

    @NonNull
    public final TextView option5;

    @NonNull
    public final TextView interpolatorOption5;

    @NonNull
    public final TextView fpsLabel;

    @NonNull
    public final TextView option0;

    @NonNull
    public final TextView interpolatorOption0;

    /**
     * Parameters come in layout order, not field order: options 1, 4, 3, 2, 5, then fpsLabel,
     * fpsTitle and option0. Because all of these are TextViews, a swapped argument still compiles
     * and silently wires the wrong option.
     */
    public FrameRateBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView title,
            @NonNull TextView subtitle,
            @NonNull BubbleSeekBar fpsSeekBar,
            @NonNull TextView option1,
            @NonNull TextView option4,
            @NonNull TextView option3,
            @NonNull TextView option2,
            @NonNull TextView option5,
            @NonNull TextView fpsLabel,
            @NonNull TextView fpsTitle,
            @NonNull TextView option0) {
        this.root = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.fpsSeekBar = fpsSeekBar;
        this.option1 = option1;
        // Both fields reference one view, so a listener or text set through interpolatorOption1
        // replaces what was set through option1.
        this.interpolatorOption1 = option1;
        this.option4 = option4;
        this.interpolatorOption4 = option4;
        this.option3 = option3;
        this.interpolatorOption3 = option3;
        this.option2 = option2;
        this.interpolatorOption2 = option2;
        this.option5 = option5;
        this.interpolatorOption5 = option5;
        this.fpsLabel = fpsLabel;
        this.option0 = option0;
        this.interpolatorOption0 = option0;
    }
}
