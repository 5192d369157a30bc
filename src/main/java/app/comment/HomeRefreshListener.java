package app.comment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;


import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import ui.binding.FragmentCommentBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Receives the comment dialog's RefreshLayout callback and its UiState changes; fragment is read on every
 * call, so each call acts on the dialog's current state.
 */
public final class HomeRefreshListener implements Observer, OnLoadMoreListener {
    public final CommentDialogFragment fragment;

    public HomeRefreshListener(CommentDialogFragment commentDialogFragment) {
        this.fragment = commentDialogFragment;
    }

    /**
     * Passes false as the second argument, where LoadMoreListener passes true. Once hasMore is
     * false, no request is made: a short toast shows and finishLoadMore() is called on the layout.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        CommentDialogFragment commentDialogFragment = this.fragment;
        int flag = CommentDialogFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(commentDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        if (commentDialogFragment.getViewModel().getHasMore()) {
            CommentViewModel viewModel = commentDialogFragment.getViewModel();
            BrivovanListsResp.Brivovan data = commentDialogFragment.mData;
            // mData must be set before this fires; while it is null the call ends in throw null.
            if (data == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
            }
            viewModel.loadComments(data.getId(), false);
        } else {
            Toast.makeText(commentDialogFragment.requireContext(), 2131821392, 0).show();
            FragmentCommentBinding binding = commentDialogFragment.viewBinding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            binding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Only states 2 and 3 show a toast, each with its own string; any other state is ignored.
     */
    @Override
    public void onChanged(Object obj) {
        Fragment commentDialogFragment = this.fragment;
        UiState uiState = (UiState) obj;
        int flag = CommentDialogFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(commentDialogFragment, "this$0");
        int state = uiState.state;
        if (state == 2) {
            Toast.makeText(commentDialogFragment.requireContext(), 2131821816, 0).show();
        } else if (state == 3) {
            Toast.makeText(commentDialogFragment.requireContext(), 2131821815, 0).show();
        }
    }
}
