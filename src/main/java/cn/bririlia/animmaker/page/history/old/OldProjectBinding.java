package cn.bririlia.animmaker.page.history.old;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cn.bririlia.animmaker.R;
import ui.binding.ContentBinding;

/**
 * Views of activity_old_project: the title bar, the refreshable list of old projects and the
 * layout shown when there are none.
 */
public final class OldProjectBinding {
    public final LinearLayout root;
    public final ContentBinding titleBar;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyLayout;

    private OldProjectBinding(LinearLayout root, ContentBinding titleBar, SmartRefreshLayout refreshLayout,
                              RecyclerView recyclerView, LinearLayout emptyLayout) {
        this.root = root;
        this.titleBar = titleBar;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
    }

    public static OldProjectBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_old_project, null, false);
        int missingId = R.id.title_bar;
        View titleBar = ViewBindings.findChildViewById(root, missingId);
        if (titleBar != null) {
            missingId = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(root, missingId);
            if (refreshLayout != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(root, missingId);
                if (recyclerView != null) {
                    missingId = R.id.empty_layout;
                    LinearLayout emptyLayout = ViewBindings.findChildViewById(root, missingId);
                    if (emptyLayout != null) {
                        return new OldProjectBinding((LinearLayout) root, ContentBinding.bind(titleBar),
                                refreshLayout, recyclerView, emptyLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
