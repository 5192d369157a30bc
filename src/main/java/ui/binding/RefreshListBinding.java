/*
 * Binds a FrameLayout layout holding a header, a RecyclerView and a SmartRefreshLayout. bind looks
 * up the three children by id in a fixed order and fails on the first one missing. The two
 * constructors differ only in the order of their list and refresh arguments, and both store the
 * refresh layout and the header a second time under other names.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding {
    public final LinearLayout header;

    public final RecyclerView list;

    public final SmartRefreshLayout refresh;

    /** The same refresh layout, under the name the list screens' callbacks read. */
    public final SmartRefreshLayout refreshLayout;

    /** The header layout, which the callbacks show when the list is empty. */
    public final LinearLayout emptyView;

    public RefreshListBinding(
            FrameLayout frameLayout,
            LinearLayout linearLayout,
            SmartRefreshLayout smartRefreshLayout,
            RecyclerView recyclerView) {
        this.header = linearLayout;
        this.refresh = smartRefreshLayout;
        this.list = recyclerView;
        this.refreshLayout = smartRefreshLayout;
        this.emptyView = linearLayout;
    }

    public static RefreshListBinding bind(View view) {
        // id always holds the id being looked up, so when a lookup returns null the exception
        // names that view. For example, a missing recycler_view is reported even though
        // layout_header was found, and refresh_layout is then never checked.
        int id = R.id.layout_header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_header);
        if (header != null) {
            id = R.id.recycler_view;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (list != null) {
                id = R.id.refresh_layout;
                SmartRefreshLayout refresh = (SmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
                if (refresh != null) {
                    // The root is cast to FrameLayout, so bind expects that as the layout's root
                    // view; the constructor does not store it.
                    return new RefreshListBinding((FrameLayout) view, header, list, refresh);
                }
            }
        }
        // getResourceName turns the int id into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public RefreshListBinding(
            FrameLayout frameLayout,
            LinearLayout linearLayout,
            RecyclerView recyclerView,
            SmartRefreshLayout smartRefreshLayout) {
        this.header = linearLayout;
        this.list = recyclerView;
        this.refresh = smartRefreshLayout;
        this.refreshLayout = smartRefreshLayout;
        this.emptyView = linearLayout;
    }
}
