/*
 * Error callbacks for UserHomeViewModel requests, one per branch, each resetting the LiveData that
 * the matching success handler would otherwise fill. Branch 0 marks the frame list as failed with
 * state 3 and no value. Branch 1 clears the loading flag. Any other branch ends the purchase flow
 * by emitting on buyState and showing the same message id the purchase handler uses for an
 * unsuccessful response.
 */
package app.userhome;

import app.basevm.UiState;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;
import io.reactivex.rxjava3.functions.Consumer;

public final class UserHomeErrorHandler implements Consumer {
    public final int branch;
    public final UserHomeViewModel viewModel;

    public UserHomeErrorHandler(UserHomeViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    /**
     * The error object passed in is never read; only the branch decides the effect.
     */
    @Override
    public final void accept(Object obj) {
        UserHomeViewModel this_ = viewModel;
        switch (branch) {
            case 0:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.frameListState.setValue(new UiState<>(3, null));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.loadingState.setValue(Boolean.FALSE);
                return;
            default:
                Intrinsics.checkNotNullParameter(this_, "this$0");
                this_.buyState.setValue(Unit.INSTANCE);
                ToastUtil.show(2131820820);
                return;
        }
    }
}
