/*
 * Holds the views of the frame manager screen once they are found in an inflated tree. inflate
 * builds the layout without a parent and hands it to bind. bind looks up each required child by id
 * in a fixed order and wraps the nested title bar in its own binding. It either returns a filled
 * binding or throws, naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.bririlia.animmaker.R;

/** Views of activity_frame_manager: the title bar and the frame grid. */
public final class ActivityFrameManagerBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LayoutTitleBarBinding tabLayout;

    @NonNull
    public final RecyclerView pager;

    public ActivityFrameManagerBinding(
            @NonNull LinearLayout rootView,
            @NonNull LayoutTitleBarBinding tabLayout,
            @NonNull RecyclerView pager) {
        this.root = rootView;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityFrameManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root gets no layout params from a container and is not
        // attached, so the caller must place getRoot() into its window itself.
        return bind(inflater.inflate(R.layout.activity_frame_manager, null, false));
    }

    @NonNull
    public static ActivityFrameManagerBinding bind(@NonNull View rootView) {
        // id is written before each lookup so that, after a break, it still holds the id that
        // failed, and the error message can name it.
        int id;
        missingId: {
            id = R.id.tab_layout;
            View tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            // The title bar child is a nested layout, so it is bound by
            // LayoutTitleBarBinding.bind, which throws on its own if the title bar lacks its back
            // or title view, before the pager is checked.
            LayoutTitleBarBinding tabLayoutBinding = LayoutTitleBarBinding.bind(tabLayout);
            id = R.id.pager;
            RecyclerView pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException.
            return new ActivityFrameManagerBinding((LinearLayout) rootView, tabLayoutBinding, pager);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
