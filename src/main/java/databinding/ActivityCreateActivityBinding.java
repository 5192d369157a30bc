/*
 * Binds the create-activity layout: inflate() builds the tree with no parent and passes it to
 * bind(). bind() looks up nine required children by id, one after another, and throws with the
 * resource name of the first one it cannot find. The constructor stores those views, then makes
 * one lookup of its own for the publish control, which bind() does not check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

import com.google.android.material.textfield.TextInputEditText;

import ui.binding.ContentBinding;

/**
 * Views of activity_create_activity, the create-activity screen: title bar, name and introduction
 * inputs, cover, and the start and end times with their "not picked" icons. root is the publish
 * control (publish_button); getRoot() is the screen.
 */
public final class ActivityCreateActivityBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView root;

    /**
     * A nested binding that ContentBinding.bind() builds from the content_binding child, not the
     * child view itself.
     */
    @NonNull
    public final ContentBinding contentBinding;

    @NonNull
    public final TextInputEditText titleInput;

    @NonNull
    public final TextInputEditText contentInput;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView startTimeIcon;

    @NonNull
    public final TextInputEditText startTimeInput;

    @NonNull
    public final ImageView endTimeIcon;

    @NonNull
    public final TextInputEditText endTimeInput;

    public ActivityCreateActivityBinding(@NonNull LinearLayout rootView, @NonNull ContentBinding contentBinding,
            @NonNull TextInputEditText titleInput, @NonNull TextInputEditText contentInput,
            @NonNull LinearLayout actionLayout, @NonNull ImageView coverImage, @NonNull ImageView startTimeIcon,
            @NonNull TextInputEditText startTimeInput, @NonNull ImageView endTimeIcon,
            @NonNull TextInputEditText endTimeInput) {
        this.rootLayout = rootView;
        // This lookup is not part of bind()'s checks, so a layout without publish_button still
        // binds without the missing-view exception; findViewById here also matches rootView
        // itself.
        this.root = rootView.findViewById(R.id.publish_button);
        this.contentBinding = contentBinding;
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.actionLayout = actionLayout;
        this.coverImage = coverImage;
        this.startTimeIcon = startTimeIcon;
        this.startTimeInput = startTimeInput;
        this.endTimeIcon = endTimeIcon;
        this.endTimeInput = endTimeInput;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root gets no layout params from a parent, and the caller
        // has to attach it.
        return bind(inflater.inflate(R.layout.activity_create_activity, null, false));
    }

    @NonNull
    public static ActivityCreateActivityBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it names the view that was not found.
        int id;
        missingId: {
            id = R.id.content_binding;
            View contentBindingView = ViewBindings.findChildViewById(rootView, id);
            if (contentBindingView == null) {
                break missingId;
            }
            // Built before the remaining lookups; if a later view turns out to be missing, this
            // binding is dropped and the exception below is thrown.
            ContentBinding contentBinding = ContentBinding.bind(contentBindingView);
            id = R.id.title_input;
            TextInputEditText titleInput = ViewBindings.findChildViewById(rootView, id);
            if (titleInput == null) {
                break missingId;
            }
            id = R.id.content_input;
            TextInputEditText contentInput = ViewBindings.findChildViewById(rootView, id);
            if (contentInput == null) {
                break missingId;
            }
            id = R.id.action_layout;
            // action_layout must be a LinearLayout; a different class under that id would fail the
            // assignment with a ClassCastException rather than the missing-view message.
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.start_time_icon;
            ImageView startTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (startTimeIcon == null) {
                break missingId;
            }
            id = R.id.start_time_input;
            TextInputEditText startTimeInput = ViewBindings.findChildViewById(rootView, id);
            if (startTimeInput == null) {
                break missingId;
            }
            id = R.id.end_time_icon;
            ImageView endTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (endTimeIcon == null) {
                break missingId;
            }
            id = R.id.end_time_input;
            TextInputEditText endTimeInput = ViewBindings.findChildViewById(rootView, id);
            if (endTimeInput == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; rootView is also what
            // getRoot() later returns.
            return new ActivityCreateActivityBinding((LinearLayout) rootView, contentBinding, titleInput, contentInput,
                    actionLayout, coverImage, startTimeIcon, startTimeInput, endTimeIcon, endTimeInput);
        }
        // Example: if start_time_icon is absent, id still equals R.id.start_time_icon, and its
        // full resource name ends the exception message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
