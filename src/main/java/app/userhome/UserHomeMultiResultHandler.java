/*
 * Success callbacks for three UserHomeViewModel requests, selected by branch. Branch 0 turns a
 * collection list response into frameListState: state 2 with the lists, or state 3 when the
 * response is not successful. Branch 1 ends loading and publishes the returned head frame. Any
 * other branch handles a purchase result: it always emits on buyState, then on success logs an
 * analytics event, stores the new balance and posts two refresh events. A successful purchase
 * shows one message id and a failed one shows another.
 */
package app.userhome;

import androidx.lifecycle.MutableLiveData;

import app.api.response.CollectionListResponse;
import app.api.response.UserInfoResponse;
import app.basevm.UiState;
import app.brush.preset.CurveEvaluator;
import app.brushes2.HeadFrameResponse2;
import app.message2.HeadFrameRefreshEvent;
import app.message2.UserInfoRefreshEvent;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.HeadFrame;

import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import util.ToastUtil;
import io.reactivex.rxjava3.functions.Consumer;

public final class UserHomeMultiResultHandler implements Consumer {
    public final int branch;
    public final UserHomeViewModel viewModel;

    public UserHomeMultiResultHandler(UserHomeViewModel viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Object obj) {
        UserHomeViewModel this_ = viewModel;
        switch (branch) {
            case 0: {
                CollectionListResponse collectionListResponse = (CollectionListResponse) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                if (collectionListResponse.isSuccess()) {
                    // The value is whatever getResult().getLists() returns; UserHomeStateObserver
                    // treats a null list the same as an empty one.
                    this_.frameListState.setValue(new UiState<>(2, collectionListResponse.getResult().getLists()));
                } else {
                    this_.frameListState.setValue(new UiState<>(3, null));
                }
                return;
            }
            case 1: {
                HeadFrameResponse2 headFrameResponse = (HeadFrameResponse2) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Loading is cleared before the success check, so an unsuccessful response also
                // ends the indicator while leaving headFrameState unchanged.
                this_.loadingState.setValue(Boolean.FALSE);
                if (headFrameResponse.isSuccess()) {
                    MutableLiveData<HeadFrame> liveState = this_.headFrameState;
                    HeadFrame headFrame = headFrameResponse.result;
                    // A successful response whose result is null throws here, and headFrameState
                    // is not updated.
                    if (headFrame == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("result");
                        throw null;
                    }
                    liveState.setValue(headFrame);
                }
                return;
            }
            default: {
                UserInfoResponse userInfoResponse = (UserInfoResponse) obj;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // buyState is emitted before the outcome is checked, so its observers get a signal
                // on both success and failure.
                this_.buyState.setValue(Unit.INSTANCE);
                if (userInfoResponse.isSuccess()) {
                    // A failure of the analytics call is only printed, so it cannot stop the
                    // balance update and events below.
                    try {
                        MobclickAgent.onEvent(App.Companion.getChannelName(), "buy_avatar_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The static CurveEvaluator.balance is overwritten before the refresh events
                    // are posted, so any subscriber that reads it during those events sees the new
                    // value.
                    CurveEvaluator.balance = userInfoResponse.getResult().getBalance();
                    EventBus.getDefault().post(new UserInfoRefreshEvent());
                    EventBus.getDefault().post(new HeadFrameRefreshEvent());
                    ToastUtil.show(2131820821);
                } else {
                    ToastUtil.show(2131820820);
                }
                return;
            }
        }
    }
}
