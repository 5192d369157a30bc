/*
 * Binds the shared title bar that other bindings nest, for example in the frame manager,
 * auth_token and collection list layouts. bind requires the back button and the title text, and
 * throws naming the first one that is missing. The finish button is optional and is looked up
 * without a check. The three-argument constructor lets callers that have no finish button leave it
 * out.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of layout_title_bar. */
public final class LayoutTitleBarBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout backButton;

    @NonNull
    public final TextView titleText;

    /** The finish button, hidden until a screen shows it; null where the layout lacks it. */
    public final FrameLayout finishButton;

    /**
     * Delegates with a null finish button, so a binding built this way always has finishButton
     * null.
     */
    public LayoutTitleBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout backButton,
            @NonNull TextView titleText) {
        this(rootView, backButton, titleText, null);
    }

    /**
     * Stores all four views as given; only finishButton may be null.
     */
    public LayoutTitleBarBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout backButton,
            @NonNull TextView titleText,
            FrameLayout finishButton) {
        this.root = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.finishButton = finishButton;
    }

    @NonNull
    public static LayoutTitleBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // This lookup is not checked, so a title bar without finish_button still binds and
            // leaves finishButton null; any screen that shows the finish button has to allow for
            // that.
            FrameLayout finishButton = ViewBindings.findChildViewById(rootView, R.id.finish_button);
            // The cast requires the title bar's root to be a LinearLayout.
            return new LayoutTitleBarBinding((LinearLayout) rootView, backButton, titleText, finishButton);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
