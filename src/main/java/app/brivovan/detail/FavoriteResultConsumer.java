/*
 * Receives BaseResponse results of view-model requests about a work and publishes the outcome to
 * one of two LiveData fields, reloading that work's comments on success. UiState code 2 marks
 * success and 3 marks failure, the same codes ItemStateConsumer uses.
 */
package app.brivovan.detail;

import app.api.response.BaseResponse;
import app.basevm.UiState;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteResultConsumer implements Consumer {
    /**
     * 0 reports to followStateLiveData with the server message on failure; any other value reports
     * to hasFollowedLiveData with a null payload. Posting a comment uses kind 0.
     */
    public final int kind;
    public final BrivovanDetailViewModel owner;
    /**
     * Id of the work whose comments are reloaded, always with true as the second argument.
     */
    public final long itemId;

    public FavoriteResultConsumer(BrivovanDetailViewModel viewModel, long itemId, int kind) {
        this.kind = kind;
        this.owner = viewModel;
        this.itemId = itemId;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                BrivovanDetailViewModel viewModel = this.owner;
                long itemId = this.itemId;
                BaseResponse response = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (response.isSuccess()) {
                    // Kind 0 sets the state before the reload starts, while the default branch
                    // reloads first and sets the state after.
                    viewModel.followStateLiveData.setValue(new UiState<>(2, null));
                    viewModel.loadComments(itemId, true);
                    return;
                } else {
                    viewModel.followStateLiveData.setValue(new UiState<>(3, response.getMsg()));
                    return;
                }
            }
            default: {
                BrivovanDetailViewModel viewModel = this.owner;
                long itemId = this.itemId;
                BaseResponse response = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                if (response.isSuccess()) {
                    viewModel.loadComments(itemId, true);
                    viewModel.hasFollowedLiveData.setValue(new UiState<>(2, null));
                    return;
                } else {
                    viewModel.hasFollowedLiveData.setValue(new UiState<>(3, null));
                    return;
                }
            }
        }
    }
}
