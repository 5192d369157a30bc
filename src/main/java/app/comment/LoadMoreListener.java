/*
 * Handles the comment dialog's pull-to-refresh and also observes a UiState, showing a short toast
 * for states 2 and 3. A refresh always calls loadComments for the dialog's current item with true.
 * ResultDispatcher's comment case uses that flag to empty the held list before it adds the new
 * page.
 */
package app.comment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.api.response.BrivovanListsResp;
import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class LoadMoreListener implements Observer, OnRefreshListener {
    public final CommentDialogFragment fragment;

    public LoadMoreListener(CommentDialogFragment commentDialogFragment) {
        this.fragment = commentDialogFragment;
    }

    /**
     * Unlike the load-more path, no hasMore check is made, so a refresh always sends a request.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        CommentDialogFragment commentDialogFragment = this.fragment;
        int flag = CommentDialogFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(commentDialogFragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        CommentViewModel viewModel = commentDialogFragment.getViewModel();
        BrivovanListsResp.Brivovan data = commentDialogFragment.mData;
        // mData must be set before a refresh fires; otherwise an
        // UninitializedPropertyAccessException is thrown and no request is made.
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mData");
            throw null;
        }
        viewModel.loadComments(data.getId(), true);
    }

    @Override
    public void onChanged(Object obj) {
        Fragment commentDialogFragment = this.fragment;
        UiState uiState = (UiState) obj;
        int flag = CommentDialogFragment.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(commentDialogFragment, "this$0");
        int state = uiState.state;
        // Any state other than 2 or 3 shows no toast.
        if (state == 2) {
            Toast.makeText(commentDialogFragment.requireContext(), 2131821614, 0).show();
        } else if (state == 3) {
            Toast.makeText(commentDialogFragment.requireContext(), 2131821613, 0).show();
        }
    }
}
