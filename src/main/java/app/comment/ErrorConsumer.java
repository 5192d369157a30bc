/*
 * Turns a failed request into a UiState with state 3 and no value on the comment view model. The
 * type, fixed at construction, picks which LiveData gets it: 0 sets the report state, 1 sets both
 * the comment list and the count, and any other value sets the cancel-top state. The Throwable is
 * cast but its contents are neither stored nor shown.
 */
package app.comment;

import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    // selects which state of the view model receives the error
    public final int type;

    /**
     * Its LiveData fields are written on each accept call, and a null here fails the not-null
     * check there.
     */
    public final CommentViewModel viewModel;

    public ErrorConsumer(CommentViewModel commentViewModel, int i) {
        this.type = i;
        this.viewModel = commentViewModel;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        switch (i) {
            case 0:
                CommentViewModel commentViewModel = this.viewModel;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(commentViewModel, "this$0");
                commentViewModel.getReportState().setValue(new UiState(3, null));
                break;
            case 1:
                CommentViewModel commentViewModel2 = this.viewModel;
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(commentViewModel2, "this$0");
                // The list and the count are set together, so an observer of either one sees the
                // failure and the held list value becomes null.
                commentViewModel2.getComments().setValue(new UiState(3, null));
                commentViewModel2.getLikeCount().setValue(new UiState(3, null));
                break;
            default:
                CommentViewModel commentViewModel3 = this.viewModel;
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(commentViewModel3, "this$0");
                commentViewModel3.getCancelTopState().setValue(new UiState(3, null));
                break;
        }
    }
}
