package app.callback;

import app.api.response.UnReadMsgResp;
import io.reactivex.rxjava3.functions.Consumer;

public final class StateErrorConsumer implements Consumer {

    public final int kind;
    public final UserViewModel owner;

    public StateErrorConsumer(UserViewModel obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                UserViewModel viewModel = this.owner;
                viewModel.loggedIn.postValue(Boolean.valueOf(false));
                return;
            }

            default: {
                UserViewModel viewModel = this.owner;
                viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                return;
            }
        }
    }
}
