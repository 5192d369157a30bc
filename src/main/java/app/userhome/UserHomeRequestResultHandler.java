/*
 * Success callbacks that map a server response onto one of UserHomeViewModel's UiState LiveData
 * fields, chosen by branch: 0 for user info, 1 for follow and any other value for unfollow. A
 * successful response stores state 2, which carries the user info for branch 0 and null for the
 * other two. Any other response stores state 3 with null. The follow observers and
 * UserInfoObserver act only on state 2, so a failure changes nothing on screen.
 */
package app.userhome;

import app.api.response.BaseResponse;
import app.api.response.UserInfoResp;
import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class UserHomeRequestResultHandler implements Consumer {
    public final int branch;
    public final UserHomeViewModel viewModel;

    public UserHomeRequestResultHandler(UserHomeViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        UserHomeViewModel this_ = viewModel;
        switch (branch) {
            case 0: {
                UserInfoResp userInfoResp = (UserInfoResp) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (userInfoResp.isSuccess()) {
                    this_.userInfoState.setValue(new UiState<>(2, userInfoResp.getResult()));
                } else {
                    this_.userInfoState.setValue(new UiState<>(3, null));
                }
                return;
            }
            case 1: {
                BaseResponse followResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Follow and unfollow carry no payload; their observers react to the state alone.
                if (followResponse.isSuccess()) {
                    this_.followState.setValue(new UiState<>(2, null));
                } else {
                    this_.followState.setValue(new UiState<>(3, null));
                }
                return;
            }
            default: {
                BaseResponse unfollowResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (unfollowResponse.isSuccess()) {
                    this_.unfollowState.setValue(new UiState<>(2, null));
                } else {
                    this_.unfollowState.setValue(new UiState<>(3, null));
                }
                return;
            }
        }
    }
}
