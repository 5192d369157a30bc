/*
 * Binds the collection list screen: an add button, a nested title bar, a status bar view, a
 * refresh wrapper, a list, and an optional empty-state block. Two inflate overloads build the
 * layout (the short one with no parent) and hand the root to bind. bind requires five children and
 * throws, naming the first one it cannot find. Only after the binding exists does it look for the
 * empty block, which may be absent; in that case emptyLayout is left null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;

/** Views of collection_list. */
public final class CollectionListBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView addButton;

    @NonNull
    public final LayoutTitleBarBinding header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View statusBar;

    /** Shown when the list is empty; set by bind. */
    public LinearLayout emptyLayout;

    /**
     * The constructor leaves emptyLayout null; only bind fills it, so a binding built directly has
     * no empty block until a caller sets the field.
     */
    public CollectionListBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView addButton,
            @NonNull LayoutTitleBarBinding header,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull View statusBar) {
        this.root = rootView;
        this.addButton = addButton;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.statusBar = statusBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CollectionListBinding inflate(@NonNull LayoutInflater inflater) {
        // This is the same as inflating with no parent: the root is detached and has no layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CollectionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view afterwards gives the root layout
        // params generated from the parent, while still returning the root itself rather than the
        // parent.
        View root = inflater.inflate(R.layout.collection_list, parent, false);
        // When attachToParent is true, a non-null parent is required, since addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CollectionListBinding bind(@NonNull View rootView) {
        // Each required id is recorded just before its lookup, so a break leaves id pointing at
        // the view that was missing.
        int id;
        missingId: {
            id = R.id.add_button;
            TextView addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The title bar is bound as soon as it is found, so a fault inside it throws before
            // the refresh layout, list and status bar are checked.
            LayoutTitleBarBinding headerBinding = LayoutTitleBarBinding.bind(header);
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout.
            CollectionListBinding binding = new CollectionListBinding((LinearLayout) rootView, addButton, headerBinding, refreshLayout, recyclerView, statusBar);
            // This lookup is not checked, so a layout without empty_layout still binds
            // successfully and leaves the field null; code that uses emptyLayout has to allow for
            // that.
            binding.emptyLayout = rootView.findViewById(R.id.empty_layout);
            return binding;
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
