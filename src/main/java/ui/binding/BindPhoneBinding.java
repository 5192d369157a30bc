/*
 * Holds the phone binding screen's views as final fields. The public constructor fills them from
 * views the caller has already found, including a nested ContentBinding for the title bar.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_bind_phone_number, in the order BindPhoneNumberActivity passes them; content is the included title bar. */
public final class BindPhoneBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final TextView sendCodeView;

    @NonNull
    public final TextInputEditText codeInput;

    @NonNull
    public final TextInputEditText phoneInput;

    @NonNull
    public final View statusBarSpace;

    @NonNull
    public final ContentBinding content;

    /**
     * Arguments are positional. codeInput and phoneInput are both TextInputEditText and sit side
     * by side, so passing them in the wrong order compiles and swaps which box is read as the code
     * and which as the phone number.
     */
    public BindPhoneBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Button confirmButton,
            @NonNull TextView sendCodeView,
            @NonNull TextInputEditText codeInput,
            @NonNull TextInputEditText phoneInput,
            @NonNull LinearLayout inputLayout,
            @NonNull View statusBarSpace,
            @NonNull ContentBinding content,
            @NonNull TextView hintView,
            @NonNull TextView phoneLabelView,
            @NonNull TextView tipView) {
        // root is the only field named differently from the argument it comes from.
        this.root = rootView;
        this.confirmButton = confirmButton;
        this.sendCodeView = sendCodeView;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.statusBarSpace = statusBarSpace;
        this.content = content;
    }
}
