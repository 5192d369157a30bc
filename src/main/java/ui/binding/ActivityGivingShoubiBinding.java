/*
 * Holds the gift screen's views as final fields, set once by the constructor from views the
 * activity supplies.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;

/** Views of the GivingShoubiActivity layout, in the order GivingShoubiActivity passes them. */
public final class ActivityGivingShoubiBinding {
    /**
     * The layout's top-level LinearLayout, passed in as rootView.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final Button btnGive;

    @NonNull
    public final TextInputEditText etCount;

    @NonNull
    public final TextView tvBalance;

    @NonNull
    public final TextView tvName;

    /** The optional message sent with the gift. */
    @NonNull
    public final TextInputEditText messageInput;

    /**
     * The arguments are positional, with two TextInputEditText slots and several TextView slots,
     * so order matters: the first edit text becomes etCount and the second becomes messageInput.
     */
    public ActivityGivingShoubiBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivBack,
            @NonNull Button btnGive,
            @NonNull TextInputEditText etCount,
            @NonNull TextInputEditText secondInput,
            @NonNull TextView tvBalance,
            @NonNull TextView tvName,
            @NonNull TextView extraText,
            @NonNull TextView tvTitle) {
        this.root = rootView;
        this.ivBack = ivBack;
        this.btnGive = btnGive;
        this.etCount = etCount;
        this.tvBalance = tvBalance;
        this.tvName = tvName;
        this.messageInput = secondInput;
    }
}
