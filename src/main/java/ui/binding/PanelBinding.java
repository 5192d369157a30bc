/*
 * Binds a panel with a title, a subtitle, two text inputs in an input layout, an avatar image, a
 * frame preview and a nested title bar. inflate() builds the layout without a parent and hands its
 * root to bind(). bind() checks eight ids in a fixed order and throws a NullPointerException
 * naming the first one missing. If all are found, the title bar is bound through
 * ContentBinding.bind and the nineteen-argument constructor keeps nine references.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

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

    /** The preview of the frame being uploaded (image or GIF). */
    @NonNull
    public final ImageView ivFrame;

    /**
     * Nineteen views are accepted but only nine are kept (iconImage as ivFrame). leadingFrame,
     * roundAvatar, gradientTitle, gradientSubtitle, hintText, trailingFrame, sideImage, roundImage,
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
        this.inputField = inputField;
        this.secondInputField = secondInputField;
        this.inputLayout = inputLayout;
        this.avatarImage = avatarImage;
        this.contentBinding = contentBinding;
        this.ivFrame = iconImage;
    }

    /**
     * Returns the LinearLayout that bind() received, so the inflated panel can be attached to a
     * view hierarchy.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent and attachToRoot false, the inflated root comes back detached. The caller
     * must add it to a hierarchy, and layout parameters on the root element are not applied.
     */
    @NonNull
    public static PanelBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.panel, null, false));
    }

    /** The views this class does not keep are not in the layout and are passed as null. */
    @NonNull
    public static PanelBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so after any break it names the view
        // that was not found.
        int id;
        // Every failed lookup jumps to one shared throw below the block. Only full success returns
        // from inside it.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }
            id = R.id.input_field;
            TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }
            id = R.id.second_input_field;
            TextInputEditText secondInputField = ViewBindings.findChildViewById(rootView, id);
            if (secondInputField == null) {
                break missingId;
            }
            id = R.id.avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.iv_frame;
            ImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
            if (ivFrame == null) {
                break missingId;
            }
            id = R.id.content_binding;
            // The view is fetched as a plain View because ContentBinding.bind casts it to
            // ConstraintLayout itself.
            View contentBindingView = ViewBindings.findChildViewById(rootView, id);
            if (contentBindingView == null) {
                break missingId;
            }
            // An exception thrown here comes from the title bar's own lookups, so its message
            // names a child of that view and not of this panel.
            ContentBinding contentBinding = ContentBinding.bind(contentBindingView);
            // The ten nulls fill the parameters the constructor discards, and the cast requires a
            // LinearLayout root. Order matters: ivFrame goes in the iconImage slot, right after
            // avatarImage.
            return new PanelBinding((LinearLayout) rootView, null, titleText, subtitleText, null, null, null, null, null,
                    inputField, secondInputField, inputLayout, null, null, avatarImage, ivFrame, null, contentBinding, null);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
