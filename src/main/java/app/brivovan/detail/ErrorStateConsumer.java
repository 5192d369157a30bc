/*
 * Handles errors raised by brivovan detail page requests, with caseId choosing which view model
 * state to fail. Each case casts obj to Throwable and posts the same state whatever the error.
 * Every case except 1 posts a UiState with code 3, so observers see a failed request the same way
 * they see a failed response.
 */
package app.brivovan.detail;

import app.basevm.UiState;

import java.util.ArrayList;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorStateConsumer implements Consumer {
    // Selects which error handler this consumer runs.
    public final int caseId;
    public final BrivovanDetailViewModel viewModel;

    /**
     * caseId values 0 to 6 select a case, and every other value falls to the default, which fails
     * replyStateLiveData.
     */
    public ErrorStateConsumer(BrivovanDetailViewModel viewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (caseId) {
            case 0:
                BrivovanDetailViewModel brivovanDetailViewModel2 = this.viewModel;
                Throwable throwable = (Throwable) obj;
                // The comment list state and the count state fail together, so observers of either
                // one see the error.
                brivovanDetailViewModel2.commentsLiveData.setValue(new UiState<>(3, null));
                brivovanDetailViewModel2.countLiveData.setValue(new UiState<>(3, null));
                return;
            case 1:
                BrivovanDetailViewModel brivovanDetailViewModel3 = this.viewModel;
                Throwable throwable2 = (Throwable) obj;
                // A paging error is not reported as a failure: the current comments are posted
                // again as a copy with code 2. loadingMore is cleared, as RequestResultConsumer
                // case 0 does after a response. Example: with 20 entries loaded, observers receive
                // the same 20 again.
                brivovanDetailViewModel3.usersLiveData.setValue(new UiState<>(2, new ArrayList(brivovanDetailViewModel3.comments)));
                brivovanDetailViewModel3.loadingMore = false;
                return;
            case 2:
                BrivovanDetailViewModel brivovanDetailViewModel4 = this.viewModel;
                Throwable throwable3 = (Throwable) obj;
                brivovanDetailViewModel4.hasFollowedLiveData.setValue(new UiState<>(3, null));
                return;
            case 3:
                BrivovanDetailViewModel brivovanDetailViewModel5 = this.viewModel;
                Throwable throwable4 = (Throwable) obj;
                // Posts false rather than null, matching the value that RequestResultConsumer case
                // 1 posts on a failed response.
                brivovanDetailViewModel5.hasCollectedLiveData.setValue(new UiState<>(3, false));
                return;
            case 4:
                BrivovanDetailViewModel brivovanDetailViewModel6 = this.viewModel;
                Throwable throwable5 = (Throwable) obj;
                brivovanDetailViewModel6.followStateLiveData.setValue(new UiState<>(3, null));
                return;
            case 5:
                BrivovanDetailViewModel brivovanDetailViewModel7 = this.viewModel;
                Throwable throwable6 = (Throwable) obj;
                brivovanDetailViewModel7.refreshEvent.setValue(new UiState<>(3, Unit.INSTANCE));
                return;
            case 6:
                BrivovanDetailViewModel brivovanDetailViewModel8 = this.viewModel;
                Throwable throwable7 = (Throwable) obj;
                brivovanDetailViewModel8.reportStateLiveData.setValue(new UiState<>(3, null));
                return;
            default:
                BrivovanDetailViewModel brivovanDetailViewModel9 = this.viewModel;
                Throwable throwable8 = (Throwable) obj;
                // replyStateLiveData gets the same code 3 and false as a failed response in the
                // default cases of the other consumers.
                brivovanDetailViewModel9.replyStateLiveData.setValue(new UiState<>(3, false));
                return;
        }
    }
}
