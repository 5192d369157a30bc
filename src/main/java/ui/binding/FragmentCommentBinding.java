/*
 * Holds the comment screen's views: a header, a SmartRefreshLayout wrapping the comment
 * RecyclerView, and an empty view. bind() looks each child up under a given root in a fixed order
 * and either returns a filled binding or throws naming the first ID it could not find. The
 * constructor alone lets a caller pass views it already holds.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;

/** Views of fragment_comment: the header, and the comment list inside its refresh layout. */
public final class FragmentCommentBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final View header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView commentList;

    /** Shown when the comment list is empty or failed to load. */
    @NonNull
    public final View emptyView;

    public FragmentCommentBinding(@NonNull LinearLayout rootView, @NonNull View header,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView commentList,
            @NonNull View emptyView) {
        this.root = rootView;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.commentList = commentList;
        this.emptyView = emptyView;
    }

    @NonNull
    public static FragmentCommentBinding bind(@NonNull View rootView) {
        // id always holds the ID being tried, so when a lookup fails and breaks out of the labeled
        // block, the message names that view.
        int id;
        // Checks run header, refresh layout, comment list, empty view; if both refresh_layout and
        // empty_view are absent, only refresh_layout is reported, because the block is left at the
        // first miss.
        missingId: {
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.commentList;
            RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
            if (commentList == null) {
                break missingId;
            }
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentCommentBinding((LinearLayout) rootView, header, refreshLayout, commentList, emptyView);
        }
        // getResourceName turns the numeric ID into its full resource name for the message.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
