/*
 * Handles the response of a cancel-top request. On success it reloads the comments for id with the
 * refresh flag and then sets the cancel-top state to 2; on failure it sets that state to 3 with no
 * value and does not reload.
 */
package app.comment;

import app.api.response.BaseResponse;
import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResultConsumer implements Consumer {

    public final CommentViewModel viewModel;

    /**
     * Passed to loadComments on success, so it must be the id whose comment list is reloaded.
     */
    public final long id;

    @Override
    public final void accept(Object obj) {
        CommentViewModel commentViewModel = this.viewModel;
        long j = this.id;
        BaseResponse baseResponse = (BaseResponse) obj;
        Intrinsics.checkNotNullParameter(commentViewModel, "this$0");
        if (baseResponse.isSuccess()) {
            commentViewModel.loadComments(j, true);
            commentViewModel.getCancelTopState().setValue(new UiState(2, null));
            return;
        }
        commentViewModel.getCancelTopState().setValue(new UiState(3, null));
    }

    public ResultConsumer(CommentViewModel commentViewModel, long j) {
        this.viewModel = commentViewModel;
        this.id = j;
    }
}
