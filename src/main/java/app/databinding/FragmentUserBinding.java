/*
 * Builds the fragment_user view set from an inflated root. bind looks up the three required
 * children by id under the given view and passes them, with the root cast to LinearLayout, to the
 * constructor. A missing child ends the lookup with a NullPointerException that names the missing
 * id.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;

/** Views of fragment_user. */
public final class FragmentUserBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    public FragmentUserBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout emptyLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.root = rootView;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static FragmentUserBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup, id is set to the id about to be searched, so breaking out leaves id
        // on the one that failed. For example, if recycler_view is absent, id is
        // R.id.recycler_view when the block exits.
        missingId: {
            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            // This line is reached only when all three lookups returned a view. The cast requires
            // the root itself to be a LinearLayout, or it throws ClassCastException.
            return new FragmentUserBinding((LinearLayout) rootView, emptyLayout, recyclerView, refreshLayout);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
