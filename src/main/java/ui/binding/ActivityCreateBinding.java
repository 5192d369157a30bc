/*
 * Binds the create screen's layout. inflate builds the view tree and hands it to bind, which finds
 * each required child by id and throws with the resource name of the first missing one. The
 * resulting object holds the root and the found views, including a nested binding built from the
 * content view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of activity_create. */
public final class ActivityCreateBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout actionLayout;

    /**
     * Built by ContentBinding.bind from the child view found under content_binding, rather than
     * being that view itself.
     */
    @NonNull
    public final ContentBinding contentBinding;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView endTimeIcon;

    @NonNull
    public final EditText endTimeInput;

    @NonNull
    public final ImageView startTimeIcon;

    @NonNull
    public final EditText startTimeInput;

    @NonNull
    public final EditText etWidth;

    @NonNull
    public final EditText etHeight;

    public ActivityCreateBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout actionLayout,
            @NonNull ContentBinding contentBinding,
            @NonNull ImageView coverImage,
            @NonNull ImageView endTimeIcon,
            @NonNull EditText endTimeInput,
            @NonNull ImageView startTimeIcon,
            @NonNull EditText startTimeInput,
            @NonNull EditText etWidth,
            @NonNull EditText etHeight) {
        this.root = rootView;
        this.actionLayout = actionLayout;
        this.contentBinding = contentBinding;
        this.coverImage = coverImage;
        this.endTimeIcon = endTimeIcon;
        this.endTimeInput = endTimeInput;
        this.startTimeIcon = startTimeIcon;
        this.startTimeInput = startTimeInput;
        this.etWidth = etWidth;
        this.etHeight = etHeight;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root joins no view group and gets no
     * layout params from a parent; the caller attaches binding.root itself.
     */
    @NonNull
    public static ActivityCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_create, null, false));
    }

    @NonNull
    public static ActivityCreateBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, so after a break it names the one that was
        // missing.
        int id;
        // Each lookup breaks out of this labelled block on null; leaving the block that way skips
        // the return and reaches the throw below.
        missingId: {
            id = R.id.action_layout;
            LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            id = R.id.content_binding;
            View contentBindingView = ViewBindings.findChildViewById(rootView, id);
            if (contentBindingView == null) {
                break missingId;
            }
            ContentBinding contentBinding = ContentBinding.bind(contentBindingView);
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }
            id = R.id.end_time_icon;
            ImageView endTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (endTimeIcon == null) {
                break missingId;
            }
            id = R.id.end_time_input;
            EditText endTimeInput = ViewBindings.findChildViewById(rootView, id);
            if (endTimeInput == null) {
                break missingId;
            }
            id = R.id.start_time_icon;
            ImageView startTimeIcon = ViewBindings.findChildViewById(rootView, id);
            if (startTimeIcon == null) {
                break missingId;
            }
            id = R.id.start_time_input;
            EditText startTimeInput = ViewBindings.findChildViewById(rootView, id);
            if (startTimeInput == null) {
                break missingId;
            }
            id = R.id.et_width;
            EditText etWidth = ViewBindings.findChildViewById(rootView, id);
            if (etWidth == null) {
                break missingId;
            }
            id = R.id.et_height;
            EditText etHeight = ViewBindings.findChildViewById(rootView, id);
            if (etHeight == null) {
                break missingId;
            }
            // The cast assumes the root is a LinearLayout; any other root type fails here with
            // ClassCastException rather than the missing-view error.
            return new ActivityCreateBinding((LinearLayout) rootView, actionLayout, contentBinding, coverImage, endTimeIcon, endTimeInput, startTimeIcon, startTimeInput, etWidth, etHeight);
        }
        // For example, if et_width is absent, id still holds R.id.et_width, and the message ends
        // with its full resource name in the form package:id/et_width.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
