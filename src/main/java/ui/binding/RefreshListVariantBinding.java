/*
 * bind and bindVariantOne check layout_header, recycler_view and then refresh_layout.
 * bindVariantTwo and bindVariantThree check refresh_layout before their list id, rv_primary or
 * rv_secondary. The first missing view stops the lookup with a NullPointerException naming its
 * resource. A lookup that succeeds calls the constructor whose parameter order matches its
 * arguments.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;
import androidx.viewbinding.ViewBindings;

/**
 * Has the same fields as RefreshListBinding and is bound from four layouts that differ in which
 * RecyclerView id holds the list.
 */
public final class RefreshListVariantBinding {
    public final LinearLayout header;

    public final RecyclerView list;

    public final SmartRefreshLayout refresh;

    /** The same refresh layout, under the name the list screens' callbacks read. */
    public final SmartRefreshLayout refreshLayout;

    /** The header layout, which the callbacks show when the list is empty. */
    public final LinearLayout emptyView;

    /**
     * Refresh-before-list constructor, used by bindVariantTwo and bindVariantThree. The root
     * argument is not stored.
     */
    public RefreshListVariantBinding(
            FrameLayout variant,
            LinearLayout linearLayout,
            SmartRefreshLayout smartRefreshLayout,
            RecyclerView recyclerView) {
        this.header = linearLayout;
        this.refresh = smartRefreshLayout;
        this.list = recyclerView;
        this.refreshLayout = smartRefreshLayout;
        this.emptyView = linearLayout;
    }

    public static RefreshListVariantBinding bind(View view) {
        // id tracks the view being looked up, so the message names the first one that is missing.
        // Without a header, the later views are not checked.
        int id = R.id.layout_header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_header);
        if (header != null) {
            id = R.id.recycler_view;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (list != null) {
                id = R.id.refresh_layout;
                SmartRefreshLayout refresh = (SmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
                if (refresh != null) {
                    // The root is cast to FrameLayout, so a layout with another root type fails
                    // here with a ClassCastException instead of the missing-view error.
                    return new RefreshListVariantBinding((FrameLayout) view, header, list, refresh);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The head-frame lists' name for bind: the same three views (layout_header, recycler_view,
     * refresh_layout).
     */
    public static RefreshListVariantBinding bindVariantOne(View view) {
        return bind(view);
    }

    /**
     * Same as bindVariantTwo except that the list id is rv_secondary. A layout missing both
     * refresh_layout and rv_secondary reports refresh_layout.
     */
    public static RefreshListVariantBinding bindVariantThree(View view) {
        int id = R.id.layout_header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_header);
        if (header != null) {
            id = R.id.refresh_layout;
            SmartRefreshLayout refresh = (SmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
            if (refresh != null) {
                id = R.id.rv_secondary;
                RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_secondary);
                if (list != null) {
                    // The arguments come in refresh-then-list order, so this resolves to the first
                    // constructor; both constructors fill the same fields.
                    return new RefreshListVariantBinding((FrameLayout) view, header, refresh, list);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Checks refresh_layout before the list, so a layout missing both reports refresh_layout,
     * whereas bind would report recycler_view.
     */
    public static RefreshListVariantBinding bindVariantTwo(View view) {
        int id = R.id.layout_header;
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.layout_header);
        if (header != null) {
            id = R.id.refresh_layout;
            SmartRefreshLayout refresh = (SmartRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh_layout);
            if (refresh != null) {
                // rv_primary is the only difference between this method and bindVariantThree.
                id = R.id.rv_primary;
                RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_primary);
                if (list != null) {
                    return new RefreshListVariantBinding((FrameLayout) view, header, refresh, list);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * List-before-refresh constructor, used by bind. It stores the same five fields as the other
     * one.
     */
    public RefreshListVariantBinding(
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
