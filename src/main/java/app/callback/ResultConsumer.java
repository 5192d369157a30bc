package app.callback;

import app.api.response.BaseResponse;
import app.api.response.UnReadMsgResp;
import app.api.response.UserInfoResp;
import app.basevm.UiState;
import app.brush.preset.CurveEvaluator;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResultConsumer implements Consumer {

    public final int kind;
    public final UserViewModel owner;

    public ResultConsumer(UserViewModel obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0: {
                UserViewModel viewModel = this.owner;
                BaseResponse baseResponse = (BaseResponse) obj;
                if (baseResponse.isSuccess()) {
                    viewModel.fetchUnreadCounts(true);
                } else {
                    viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                }
                return;
            }

            case 1: {
                UserViewModel viewModel = this.owner;
                UnReadMsgResp unReadMsgResp = (UnReadMsgResp) obj;
                if (unReadMsgResp.isSuccess()) {
                    UnReadMsgResp.UnReadMsg result = unReadMsgResp.getResult();
                    if (result != null) {
                        viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(result.getHd(), result.getSystem()));
                    }
                } else {
                    viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                }
                return;
            }

            default: {
                UserViewModel viewModel = this.owner;
                UserInfoResp userInfoResp = (UserInfoResp) obj;
                if (userInfoResp.isSuccess()) {
                    UserInfoResp.UserInfo result = userInfoResp.getResult();
                    CurveEvaluator.balance = result != null ? result.getPoints() : 0;
                    viewModel.userInfo.postValue(new UiState<>(2, userInfoResp.getResult()));
                } else {
                    viewModel.userInfo.postValue(new UiState<>(3, null));
                }
                return;
            }
        }
    }
}
