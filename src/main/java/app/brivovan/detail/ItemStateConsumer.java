/*
 * Handles the BaseResponse of a request that changes a work's state. On success it reloads the
 * work's comments and posts UiState 2 to detailStateLiveData; on failure it posts 3. The requested
 * state is the payload in both cases, so observers can tell which change finished.
 */
package app.brivovan.detail;

import app.api.response.BaseResponse;
import app.basevm.UiState;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ItemStateConsumer implements Consumer {
    public final BrivovanDetailViewModel owner;
    public final long itemId;
    /**
     * Echoed back in both outcomes. PointsRewardConsumer kind 0 posts the same code 3 with this
     * value when the request throws.
     */
    public final int state;

    public ItemStateConsumer(BrivovanDetailViewModel viewModel, long itemId, int state) {
        this.owner = viewModel;
        this.itemId = itemId;
        this.state = state;
    }

    @Override
    public final void accept(Object obj) {
        BrivovanDetailViewModel viewModel = this.owner;
        long itemId = this.itemId;
        int state = this.state;
        BaseResponse response = (BaseResponse) obj;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        if (response.isSuccess()) {
            viewModel.loadComments(itemId, true);
            viewModel.detailStateLiveData.setValue(new UiState<>(2, state));
        } else {
            viewModel.detailStateLiveData.setValue(new UiState<>(3, state));
        }
    }
}
