/*
 * Pairs a list screen's RecyclerView with its SmartRefreshLayout under a LinearLayout root. bind()
 * finds both by ID under a given root and throws naming the first one missing, while the
 * constructor takes views the caller already holds.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;

/** Views of fragment_list_variant. */
public final class FragmentListVariantBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refresh;

    public FragmentListVariantBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refresh) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.refresh = refresh;
    }

    @NonNull
    public static FragmentListVariantBinding bind(@NonNull View rootView) {
        int id;
        // recycler_view is tried before refresh, and id keeps whichever was tried last, so if both
        // are missing the exception names recycler_view.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refresh;
            SmartRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
            if (refresh == null) {
                break missingId;
            }
            // The root cast assumes the layout has a LinearLayout as its top element, else
            // ClassCastException.
            return new FragmentListVariantBinding((LinearLayout) rootView, recyclerView, refresh);
        }
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
