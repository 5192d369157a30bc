package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.view.GradientColorTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.suke.widget.SwitchButton;

import org.raphets.roundimageview.RoundImageView;

public final class PanelBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final TextInputEditText secondInputField;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ContentBinding contentBinding;

    /**
     * Nineteen views are accepted but only eight are kept. leadingFrame, roundAvatar,
     * gradientTitle, gradientSubtitle, hintText, trailingFrame, sideImage, roundImage, iconImage,
     * toggleSwitch and footerText are dropped after construction, so reading any of them needs a
     * new field.
     */
    public PanelBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull FrameLayout leadingFrame,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull RoundImageView roundAvatar,
            @NonNull GradientColorTextView gradientTitle,
            @NonNull GradientColorTextView gradientSubtitle,
            @NonNull TextView hintText,
            @NonNull FrameLayout trailingFrame,
            @NonNull TextInputEditText inputField,
            @NonNull TextInputEditText secondInputField,
            @NonNull TextInputLayout inputLayout,
            @NonNull ImageView sideImage,
            @NonNull RoundImageView roundImage,
            @NonNull ImageView avatarImage,
            @NonNull ImageView iconImage,
            @NonNull SwitchButton toggleSwitch,
            @NonNull ContentBinding contentBinding,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // The two TextInputEditText parameters sit side by side. Swapping them at the call site
        // still compiles and silently exchanges the fields.
        this.inputField = inputField;
        this.secondInputField = secondInputField;
        this.inputLayout = inputLayout;
        this.avatarImage = avatarImage;
        this.contentBinding = contentBinding;
    }
}
