/*
 * Gives typed access to the four text items of the action menu dialog. inflate() creates the
 * layout, optionally attaches it, and then delegates to bind(). bind() looks up text_1 through
 * text_4 in order and throws an exception naming the first one missing. The public constructor
 * stores views without checking them, so bind() is the place where missing views are caught.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of dialog_action_menu. */
public final class DialogActionMenuBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    @NonNull
    public final TextView text3;

    @NonNull
    public final TextView text4;

    public DialogActionMenuBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView text1,
            @NonNull TextView text2,
            @NonNull TextView text3,
            @NonNull TextView text4) {
        this.root = rootView;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    /**
     * Inflating against parent with attach set to false lets the root get layout params suited to
     * that parent without being added. The explicit addView then attaches it only when asked.
     * Passing true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static DialogActionMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_action_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attachment, so if bind() throws, the view has already been added to
        // parent.
        return bind(root);
    }

    /**
     * Each lookup first records its id. If, say, text_3 is absent, the break leaves id as
     * R.id.text_3, that resource's name goes into the exception message, and text_4 is never
     * searched.
     */
    @NonNull
    public static DialogActionMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }
            id = R.id.text_2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }
            id = R.id.text_3;
            TextView text3 = ViewBindings.findChildViewById(rootView, id);
            if (text3 == null) {
                break missingId;
            }
            id = R.id.text_4;
            TextView text4 = ViewBindings.findChildViewById(rootView, id);
            if (text4 == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if the layout root is not a LinearLayout.
            return new DialogActionMenuBinding((LinearLayout) rootView, text1, text2, text3, text4);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
