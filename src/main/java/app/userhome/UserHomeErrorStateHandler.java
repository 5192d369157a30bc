/*
 * Error callbacks for the user-info, follow and unfollow requests of UserHomeViewModel, chosen by
 * branch 0, 1 or any other value. Each stores UiState state 3 with a null value. That is the same
 * failure state UserHomeRequestResultHandler stores for an unsuccessful response, so observers
 * treat a request error and a rejected response alike.
 */
package app.userhome;

import app.basevm.UiState;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class UserHomeErrorStateHandler implements Consumer {
    public final int branch;
    public final UserHomeViewModel viewModel;

    public UserHomeErrorStateHandler(UserHomeViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    /**
     * The incoming error object is ignored.
     */
    @Override
    public final void accept(Object obj) {
        UserHomeViewModel this_ = viewModel;
        switch (branch) {
            case 0:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.userInfoState.setValue(new UiState<>(3, null));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.followState.setValue(new UiState<>(3, null));
                return;
            default:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.unfollowState.setValue(new UiState<>(3, null));
                return;
        }
    }
}
