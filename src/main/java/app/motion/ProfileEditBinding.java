/*
 * bind looks up the three required children of profile_edit by id and wraps the nested content
 * view with ContentBinding.bind. It then calls the first constructor, which stores the same
 * objects under two names each: contentBinding and titleBar, editText and nameInput. The second
 * constructor fills only the action sheet views, and its flags argument is not stored.
 */
package app.motion;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

import ui.binding.ContentBinding;

/**
 * Views of profile_edit (the profile edit screen) and of the two-choice action sheet, which share
 * this class. Each constructor fills the fields of its own layout; the others stay null.
 */
public final class ProfileEditBinding {
    public final LinearLayout root;

    public final TextView confirmText;

    public final ContentBinding contentBinding;

    /**
     * Under the first constructor this is the same object as contentBinding. Under the second it
     * is null.
     */
    public final ContentBinding titleBar;

    public final EditText editText;

    /**
     * Under the first constructor this is the same view as editText.
     */
    public final EditText nameInput;

    public final TextView firstText;

    public final TextView secondText;

    public final View line;

    public ProfileEditBinding(
            LinearLayout rootView,
            TextView confirmText,
            ContentBinding contentBinding,
            EditText editText) {
        this.root = rootView;
        this.confirmText = confirmText;
        this.contentBinding = contentBinding;
        this.titleBar = contentBinding;
        this.editText = editText;
        this.nameInput = editText;
        this.firstText = null;
        this.secondText = null;
        this.line = null;
    }

    /** The action sheet; its caller passes 3 as the last argument, which selects nothing here. */
    public ProfileEditBinding(LinearLayout rootView, TextView firstText, TextView secondText, View line, int flags) {
        this.root = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.line = line;
        this.confirmText = null;
        this.contentBinding = null;
        this.titleBar = null;
        this.editText = null;
        this.nameInput = null;
    }

    public static ProfileEditBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent means the root's layout_ attributes from XML are not applied
        // until a caller adds the view to a parent.
        return bind(inflater.inflate(R.layout.profile_edit, null, false));
    }

    public static ProfileEditBinding bind(View rootView) {
        // Holds the id looked up last, so after a break it names the missing view in the
        // exception.
        int id;
        // If any required child is missing, control breaks out of this block to the throw. Only a
        // complete set of views reaches the return inside it.
        missingId: {
            id = R.id.confirm_text;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }
            id = R.id.content_binding;
            View contentBindingView = ViewBindings.findChildViewById(rootView, id);
            if (contentBindingView == null) {
                break missingId;
            }
            ContentBinding contentBinding = ContentBinding.bind(contentBindingView);
            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root throws
            // ClassCastException.
            return new ProfileEditBinding((LinearLayout) rootView, confirmText, contentBinding, editText);
        }
        // getResourceName returns the full package:type/entry form, so the message names the
        // missing id exactly.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
