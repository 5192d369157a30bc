/*
 * Ties the user list fragment's paging to its view model. Swiping up asks for the next page, and
 * each list UiState posted back updates the refresh layout, the empty view and the adapter. The
 * adapter's items are replaced by each state 2 value, so the list that a state carries is exactly
 * what the adapter shows.
 */
package app.renlavik;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.basevm.UiState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.FragmentUserBinding;

/**
 * One object serves as both the load-more listener and the observer of the list UiState, and
 * it acts only on the fragment it holds.
 */
public final class ListFragmentRefreshListener implements Observer, OnLoadMoreListener {
   public final RenlaVikFragment fragment;

   public ListFragmentRefreshListener(RenlaVikFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLoadMore(RefreshLayout it) {
      RenlaVikFragment fragment = this.fragment;
      int initialAnim = RenlaVikFragment.INITIAL_ANIM;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(it, "it");
      // A page is requested only while the view model reports hasMore. Otherwise the user gets a
      // toast and finishLoadMore() is called on the refresh layout instead of a load.
      if (fragment.getViewModel().getHasMore()) {
         fragment.getViewModel().fetchList(false);
      } else {
         Toast toast = Toast.makeText(fragment.requireContext(), 2131821392, 0);
         toast.show();
         FragmentUserBinding binding = fragment.viewBinding;
         // A null binding always ends here in an exception, because throw null raises
         // NullPointerException if throwUninitializedPropertyAccessException returns.
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         binding.refreshLayout.finishLoadMore();
      }

   }

   @Override
   public void onChanged(Object o) {
      RenlaVikFragment fragment = this.fragment;
      UiState uiState = (UiState)o;
      int initialAnim = RenlaVikFragment.INITIAL_ANIM;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      int state = uiState.state;
      // State 2 carries a list and state 3 carries none. In both, the load-more and refresh
      // indicators are stopped. Other states change nothing.
      if (state == 2) {
         FragmentUserBinding binding = fragment.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         // Both finish calls run on every state 2, since this observer does not know which gesture
         // started the load.
         binding.refreshLayout.finishLoadMore();
         FragmentUserBinding binding1 = fragment.viewBinding;
         if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         binding1.refreshLayout.finishRefresh();
         Object value = uiState.value;
         Intrinsics.checkNotNull(value);
         // The value must be non-null on state 2. An empty list shows the empty layout, and the
         // adapter is still cleared below.
         if (((List)value).isEmpty()) {
            FragmentUserBinding binding2 = fragment.viewBinding;
            if (binding2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
               throw null;
            }

            binding2.emptyLayout.setVisibility(View.VISIBLE);
         } else {
            FragmentUserBinding binding2 = fragment.viewBinding;
            if (binding2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
               throw null;
            }

            binding2.emptyLayout.setVisibility(View.GONE);
         }

         BrivovanAdapter adapter = fragment.mAdapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
         }

         Object value1 = uiState.value;
         Intrinsics.checkNotNull(value1);
         List list = (List)value1;
         // clear followed by addAll replaces the items entirely, and notifyDataSetChanged redraws
         // every row. For example, a list of 40 items leaves exactly those 40.
         adapter.getItems().clear();
         adapter.getItems().addAll(list);
         adapter.notifyDataSetChanged();
      } else if (state == 3) {
         FragmentUserBinding binding = fragment.viewBinding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         // A failure shows the empty layout but leaves the adapter items as they were.
         binding.emptyLayout.setVisibility(View.VISIBLE);
         FragmentUserBinding binding1 = fragment.viewBinding;
         if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         binding1.refreshLayout.finishLoadMore();
         FragmentUserBinding binding2 = fragment.viewBinding;
         if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         binding2.refreshLayout.finishRefresh();
      }

   }
}
