/*
 * Handles request errors for the brivovan detail page by failing one view model state per caseId,
 * and every case posts UiState code 3. Cases 0 to 4 and the default fail the same LiveData, with
 * the same value, that cases 0 to 4 and the default of AccountResultConsumer fail on an
 * unsuccessful response. An error and a failed response therefore look alike to observers. Case 5
 * fails refreshEvent as the failures other than -1 in AccountResultConsumer case 6 do, and case 6
 * fails likeStateLiveData.
 */
package app.brivovan.detail;

import app.basevm.UiState;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;

public final class StateResetConsumer implements Consumer {
    // Selects which error handler this consumer runs.
    public final int caseId;
    public final BrivovanDetailViewModel viewModel;

    /**
     * caseId values 0 to 6 select a case, and any other value runs the default.
     */
    public StateResetConsumer(BrivovanDetailViewModel viewModel, int caseId) {
        this.caseId = caseId;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (caseId) {
            case 0:
                BrivovanDetailViewModel brivovanDetailViewModel2 = this.viewModel;
                Throwable throwable = (Throwable) obj;
                brivovanDetailViewModel2.loginStatusLiveData.setValue(new UiState<>(3, false));
                return;
            case 1:
                BrivovanDetailViewModel brivovanDetailViewModel3 = this.viewModel;
                Throwable throwable2 = (Throwable) obj;
                brivovanDetailViewModel3.shareStateLiveData.setValue(new UiState<>(3, null));
                return;
            case 2:
                BrivovanDetailViewModel brivovanDetailViewModel4 = this.viewModel;
                Throwable throwable3 = (Throwable) obj;
                brivovanDetailViewModel4.commentStateLiveData.setValue(new UiState<>(3, null));
                return;
            case 3:
                BrivovanDetailViewModel brivovanDetailViewModel5 = this.viewModel;
                Throwable throwable4 = (Throwable) obj;
                // Only the flag fails here; the comments list that AccountResultConsumer case 3
                // may extend on success is left alone.
                brivovanDetailViewModel5.hasLikedLiveData.setValue(new UiState<>(3, false));
                return;
            case 4:
                BrivovanDetailViewModel brivovanDetailViewModel6 = this.viewModel;
                Throwable throwable5 = (Throwable) obj;
                brivovanDetailViewModel6.reportStateLiveData.setValue(new UiState<>(3, null));
                return;
            case 5:
                BrivovanDetailViewModel brivovanDetailViewModel7 = this.viewModel;
                Throwable throwable6 = (Throwable) obj;
                brivovanDetailViewModel7.refreshEvent.setValue(new UiState<>(3, Unit.INSTANCE));
                return;
            case 6:
                BrivovanDetailViewModel brivovanDetailViewModel8 = this.viewModel;
                Throwable throwable7 = (Throwable) obj;
                // The value is null, so observers must rely on the code alone.
                brivovanDetailViewModel8.likeStateLiveData.setValue(new UiState<>(3, null));
                return;
            // Any caseId outside 0–6, including negatives, ends up here. Like the other cases
            // this posts code 3.
            default:
                BrivovanDetailViewModel brivovanDetailViewModel9 = this.viewModel;
                Throwable throwable8 = (Throwable) obj;
                brivovanDetailViewModel9.replyStateLiveData.setValue(new UiState<>(3, false));
                return;
        }
    }
}
