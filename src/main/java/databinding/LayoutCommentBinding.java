/*
 * Holds the views of the comment panel: a refreshable comment list with its empty state, an input
 * bar and a close control. The caller finds the views itself and passes them to the constructor;
 * nothing is looked up or checked here.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Views of the included comment panel, in the order BrivovanDetailActivity passes them. */
public final class LayoutCommentBinding {
    @NonNull
    public final RelativeLayout root;

    /**
     * The input bar arrives as the commentBar parameter and is stored under this name.
     */
    @NonNull
    public final LinearLayout tvInput;

    @NonNull
    public final RecyclerView rvComment;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * This field is a TextView, not an image, and is passed as the last constructor argument.
     */
    @NonNull
    public final TextView ivClose;

    /**
     * The parameter order must match how the caller passes the views. Three RelativeLayout and two
     * LinearLayout parameters share types, so a swap still compiles but binds the wrong view.
     */
    public LayoutCommentBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout commentBar,
            @NonNull RecyclerView rvComment,
            @NonNull LinearLayout emptyView,
            @NonNull SmartRefreshLayout refreshLayout,
            @NonNull RelativeLayout rootLayout,
            @NonNull RelativeLayout header,
            @NonNull TextView ivClose) {
        this.root = rootView;
        this.tvInput = commentBar;
        this.rvComment = rvComment;
        this.emptyView = emptyView;
        this.refreshLayout = refreshLayout;
        this.ivClose = ivClose;
    }
}
