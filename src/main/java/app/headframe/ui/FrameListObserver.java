package app.headframe.ui;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.List;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class FrameListObserver implements Observer, OnLoadMoreListener {
    public final HeadFrameListFragment $fragment;

    public FrameListObserver(HeadFrameListFragment headFrameListFragment) {
        this.$fragment = headFrameListFragment;
    }

    // Receives the frame list: ends both pending loads, toggles the empty view and hands the list to the adapter.
    @Override
    public final void onChanged(Object obj) {
        HeadFrameListFragment fragment = this.$fragment;
        // The value is expected non-null; a null list would throw at isEmpty before the adapter is
        // updated.
        List list = (List) obj;
        fragment.viewBinding.refreshLayout.finishLoadMore();
        fragment.viewBinding.refreshLayout.finishRefresh();
        // An empty list still goes to the adapter below, so earlier rows are cleared while the
        // empty view shows.
        if (list.isEmpty()) {
            fragment.viewBinding.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.viewBinding.emptyView.setVisibility(View.GONE);
        }
        fragment.getCommentFrameAdapter().submitList(list);
    }

    // Loads further frames while the view model has more; otherwise shows a notice and ends the pending load.
    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        HeadFrameListFragment fragment = this.$fragment;
        if (fragment.getViewModel().getHasMore()) {
            fragment.getViewModel().loadFrames(false);
        } else {
            Toast.makeText(fragment.requireContext(), 2131821392, Toast.LENGTH_SHORT).show();
            fragment.viewBinding.refreshLayout.finishLoadMore();
        }
    }
}
