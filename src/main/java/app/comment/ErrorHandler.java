/*
 * Maps a failed request onto one comment view model state, chosen by type: 0 sets the report
 * state, 1 sets the set-top state, and any other value sets the loading state. Each gets
 * UiState(3, null), and the Throwable is cast but not used.
 */
package app.comment;

import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorHandler implements Consumer {

    // selects which state of the view model receives the error
    public final int type;

    /**
     * Target of every write; a null value fails the not-null check on each accept call.
     */
    public final CommentViewModel viewModel;

    public ErrorHandler(CommentViewModel commentViewModel, int i) {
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
                commentViewModel2.getSetTopState().setValue(new UiState(3, null));
                break;
            default:
                CommentViewModel commentViewModel3 = this.viewModel;
                Throwable th3 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(commentViewModel3, "this$0");
                // The loading state gets no message here, unlike ShapeCallback's failure path,
                // which stores the response's message with state 3.
                commentViewModel3.getLoadingState().setValue(new UiState(3, null));
                break;
        }
    }
}
