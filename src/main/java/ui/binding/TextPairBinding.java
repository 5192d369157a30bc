package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;

public final class TextPairBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /** The same views under the names the agreement view reads. */
    @NonNull
    public final TextView agree;

    @NonNull
    public final TextView disagree;

    @NonNull
    public final TextView textContent;

    /**
     * The root and the last spare TextView are not stored. With four TextView parameters in a row,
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
        this.agree = titleText;
        this.disagree = subtitleText;
        this.textContent = spareView;
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View root) {
        return new TextPairBinding((FrameLayout) root, root.findViewById(R.id.agree),
                root.findViewById(R.id.disagree), root.findViewById(R.id.text_content),
                root.findViewById(R.id.title_text));
    }
}
