package ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextPairBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The root and the two spare TextViews are not stored. With four TextView parameters in a row,
     * order alone decides the fields.
     */
    public TextPairBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView spareView,
            @NonNull TextView spareViewTwo) {
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
