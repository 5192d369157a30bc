/*
 * Links a HeadFrameListFragment to its view model. A LiveData signal dismisses the fragment's
 * loading dialog, and a pull-to-refresh gesture asks the view model to reload frames.
 */
package app.headframe2;

import androidx.lifecycle.Observer;

import loading.LoadingDialog;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Serves as both a LiveData observer and an OnRefreshListener callback for the same fragment.
 */
public final class RefreshObserver implements OnRefreshListener, Observer {
    public final /* synthetic */ HeadFrameListFragment owner;

    public /* synthetic */ RefreshObserver(HeadFrameListFragment headFrameListFragment) {
        this.owner = headFrameListFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        HeadFrameListFragment headFrameListFragment = this.owner;
        // The Unit value carries no data. Any emission means the pending operation has ended.
        Unit unit = (Unit) obj;
        int i = HeadFrameListFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(headFrameListFragment, "this$0");
        LoadingDialog loadingDialog = headFrameListFragment.loadingDialog;
        // A null loadingDialog is skipped rather than dereferenced.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override // OnRefreshListener
    public void onRefresh(RefreshLayout refreshLayout) {
        HeadFrameListFragment headFrameListFragment = this.owner;
        int i = HeadFrameListFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(headFrameListFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        // loadFrames is called with true on every refresh. The refreshLayout argument is only
        // null-checked and is not used to finish the refresh here.
        headFrameListFragment.getViewModel().loadFrames(true);
    }
}
