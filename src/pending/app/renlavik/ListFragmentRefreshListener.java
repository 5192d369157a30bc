package app.renlavik;

import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.basevm.UiState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.ListWithHeaderBinding;

/**
 * One object serves as both the load-more listener (c) and the observer of the list UiState, and
 * it acts only on the fragment it holds.
 */
public final class ListFragmentRefreshListener implements Observer, OnRefreshListener {
   public final RenlaVikFragment fragment;

   public ListFragmentRefreshListener(RenlaVikFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh(RefreshLayout it) {
      RenlaVikFragment fragment = this.fragment;
      int initialAnim = RenlaVikFragment.INITIAL_ANIM;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(it, "it");
      // A page is requested only while the view model reports hasMore. Otherwise the user gets a
      // toast and finishRefresh() is called on the refresh layout instead of a load.
      if (fragment.getViewModel().hasMore) {
         fragment.getViewModel().loadPage(false);
      } else {
         Toast toast = Toast.makeText(fragment.requireContext(), 2131821392, 0);
         toast.show();
         ListWithHeaderBinding binding = fragment.binding;
         // A null binding always ends here in an exception, because throw null raises
         // NullPointerException if n0 returns.
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((SmartRefreshLayout)binding.refresh).finishRefresh();
      }

   }

   @Override
   public void onChanged(Object o) {
      RenlaVikFragment fragment = this.fragment;
      UiState uiState = (UiState)o;
      int initialAnim = RenlaVikFragment.INITIAL_ANIM;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      int state = uiState.state;
      if (state == 2) {
         ListWithHeaderBinding binding = fragment.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((SmartRefreshLayout)binding.refresh).finishLoadMore();
         ListWithHeaderBinding binding1 = fragment.binding;
         if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((SmartRefreshLayout)binding1.refresh).finishRefresh();
         Object value = uiState.value;
         Intrinsics.checkNotNull(value);
         // An empty successful result shows emptyView (0 is VISIBLE) and a non-empty one hides it
         // (8 is GONE).
         if (((List)value).isEmpty()) {
            ListWithHeaderBinding binding2 = fragment.binding;
            if (binding2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
               throw null;
            }

            ((LinearLayout)binding2.emptyView).setVisibility(0);
         } else {
            ListWithHeaderBinding binding2 = fragment.binding;
            if (binding2 == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
               throw null;
            }

            ((LinearLayout)binding2.emptyView).setVisibility(8);
         }

         RenlaVikAdapter adapter = fragment.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
         }

         Object value1 = uiState.value;
         Intrinsics.checkNotNull(value1);
         List list = (List)value1;
         // The adapter's items are replaced, not appended to, so each success state has to carry
         // the complete list.
         adapter.items.clear();
         adapter.items.addAll(list);
         adapter.notifyDataSetChanged();
      } else if (state == 3) {
         // On the error state the adapter keeps its previous items, and emptyView is shown over
         // them.
         ListWithHeaderBinding binding = fragment.binding;
         if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((LinearLayout)binding.emptyView).setVisibility(0);
         ListWithHeaderBinding binding1 = fragment.binding;
         if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((SmartRefreshLayout)binding1.refresh).finishLoadMore();
         ListWithHeaderBinding binding2 = fragment.binding;
         if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
         }

         ((SmartRefreshLayout)binding2.refresh).finishRefresh();
      }

   }
}
