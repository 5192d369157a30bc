/*
 * Links pull-to-refresh on the history screen to its view model. onRefresh asks the view model to
 * reload, and onChanged receives the new project list, stops the refresh animation and hands the
 * list to the adapter.
 */
package history;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;


import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.StatusBinding;

public final class RefreshListHandler implements OnRefreshListener, Observer {
    public final HistoryFragment fragment;

    public RefreshListHandler(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        HistoryFragment historyFragment = this.fragment;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        // The RefreshLayout argument is only null-checked; the animation stops later, in
        // onChanged.
        historyFragment.getViewModel().refresh();
    }

    @Override
    public void onChanged(Object obj) {
        HistoryFragment historyFragment = this.fragment;
        List list = (List) obj;
        boolean pendingRefresh = HistoryFragment.pendingRefresh;
        Intrinsics.checkNotNullParameter(historyFragment, "this$0");
        StatusBinding statusBinding = historyFragment.binding;
        if (statusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // binding must already be set, or this throws.
        statusBinding.refreshLayout.finishRefresh();
        ListAdapter listAdapter = historyFragment.mAdapter;
        if (listAdapter != null) {
            // The emitted list is submitted as it is; if the same instance is emitted again,
            // ListAdapter skips the diff and the rows do not change.
            listAdapter.submitList(list);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }
}
