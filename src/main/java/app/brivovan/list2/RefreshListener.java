/*
 * Drives one RenlaVikFragment's list from its view model. Load-more gestures either ask
 * loadData(false) for the next page or end the gesture with a toast. Each UiState emission either
 * fills the adapter (state 2) or shows the tip (state 3). Both paths stop the refresh layout's
 * indicators, and any missing binding or adapter throws instead of being skipped.
 */
package app.brivovan.list2;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import app.basevm.UiState;
import app.renlavik.BrivovanAdapter;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.FragmentRenlaVik2Binding;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Links a RenlaVikFragment to its list view model: onLoadMore answers the refresh layout,
 * and onChanged applies list UiState values to the fragment's views.
 */
public final class RefreshListener implements Observer, OnLoadMoreListener {
    /**
     * The fragment all callbacks act on; its view model, binding, adapter and context are all
     * reached through it.
     */
    public final RenlaVikFragment fragment;

    public RefreshListener(RenlaVikFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With more pages, only loadData(false) runs. Otherwise no request is made: a short toast is
     * shown and finishLoadMore() is called on the refresh layout.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        RenlaVikFragment listFragment = this.fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        if (listFragment.getListViewModel().hasMore) {
            listFragment.getListViewModel().loadData(false);
            return;
        }
        Toast.makeText(listFragment.requireContext(), 2131821392, 0).show();
        // The handler never goes on with a null binding: the final throw ends it with
        // an exception.
        FragmentRenlaVik2Binding photoRowBinding = listFragment.viewBinding;
        if (photoRowBinding != null) {
            photoRowBinding.refresh.finishLoadMore();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
        throw null;
    }

    @Override
    public void onChanged(Object value) {
        RenlaVikFragment listFragment = this.fragment;
        // The value must be a UiState; its state field selects the branch, and states other than 2
        // and 3 are ignored.
        UiState uiState = (UiState) value;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        int state = uiState.state;
        if (state == 2) {
            FragmentRenlaVik2Binding photoRowBinding = listFragment.viewBinding;
            if (photoRowBinding != null) {
                // Both indicators are finished, because either a refresh or a load-more may have
                // produced this state.
                photoRowBinding.refresh.finishLoadMore();
                FragmentRenlaVik2Binding photoRowBinding1 = listFragment.viewBinding;
                if (photoRowBinding1 != null) {
                    photoRowBinding1.refresh.finishRefresh();
                    Object result = uiState.value;
                    // State 2 requires a non-null value; a null value throws NullPointerException
                    // here before any view changes.
                    Intrinsics.checkNotNull(result);
                    // An empty list shows the tip (0) and a non-empty one hides it (8); the
                    // adapter is updated in both cases.
                    if (((List) result).isEmpty()) {
                        FragmentRenlaVik2Binding photoRowBinding2 = listFragment.viewBinding;
                        if (photoRowBinding2 != null) {
                            LinearLayout coverMask = photoRowBinding2.tip;
                            coverMask.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                    } else {
                        FragmentRenlaVik2Binding photoRowBinding3 = listFragment.viewBinding;
                        if (photoRowBinding3 != null) {
                            LinearLayout coverMask2 = photoRowBinding3.tip;
                            coverMask2.setVisibility(8);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                    }
                    BrivovanAdapter brivovanAdapter = listFragment.mAdapter;
                    if (brivovanAdapter != null) {
                        Object items = uiState.value;
                        Intrinsics.checkNotNull(items);
                        List list = (List) items;
                        // The adapter's items are replaced wholesale with the emitted list, and
                        // notifyDataSetChanged redraws every row. With 20 items held and 30
                        // emitted, the adapter ends with exactly the 30.
                        brivovanAdapter.getItems().clear();
                        brivovanAdapter.getItems().addAll(list);
                        brivovanAdapter.notifyDataSetChanged();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        } else if (state == 3) {
            // State 3 shows the tip first and then stops both indicators; the adapter keeps
            // whatever it last showed.
            FragmentRenlaVik2Binding photoRowBinding4 = listFragment.viewBinding;
            if (photoRowBinding4 != null) {
                LinearLayout coverMask3 = photoRowBinding4.tip;
                coverMask3.setVisibility(0);
                FragmentRenlaVik2Binding photoRowBinding5 = listFragment.viewBinding;
                if (photoRowBinding5 != null) {
                    photoRowBinding5.refresh.finishLoadMore();
                    FragmentRenlaVik2Binding photoRowBinding6 = listFragment.viewBinding;
                    if (photoRowBinding6 != null) {
                        photoRowBinding6.refresh.finishRefresh();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
    }
}
