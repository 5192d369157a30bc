package handler;

import app.api.response.BaseResponse;
import app.basevm.UiState;
import app.create.click.CreateActivityViewModel;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Receives the createActivity response for the create-activity screen. Success posts state 2 to
 * countLiveData; a failed response posts state 3 carrying the server's code, which the screen reads
 * (10001, 10003). Errors go to SwitchCallback, which posts state 3 with -1.
 */
public final class ResultConsumer implements Consumer {

    public final CreateActivityViewModel viewModel;

    public final int kind;

    public ResultConsumer(CreateActivityViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        BaseResponse response = (BaseResponse) obj;
        if (response.isSuccess()) {
            viewModel.countLiveData.setValue(new UiState<>(2, null));
        } else {
            viewModel.countLiveData.setValue(new UiState<>(3, response.getCode()));
        }
    }
}
