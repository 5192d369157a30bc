package app.callback;

import app.api.response.UnReadMsgResp;
import app.basevm.UiState;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer implements Consumer {

    public final int kind;
    public final UserViewModel owner;

    public ErrorConsumer(UserViewModel obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                UserViewModel viewModel = this.owner;
                viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                return;
            }

            case 1: {
                UserViewModel viewModel = this.owner;
                viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                return;
            }

            default: {
                UserViewModel viewModel = this.owner;
                viewModel.userInfo.postValue(new UiState<>(3, null));
                return;
            }
        }
    }
}
