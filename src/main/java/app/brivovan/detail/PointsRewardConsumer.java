/*
 * Turns RxJava results into UI updates for two view models. Kind 0 receives a Throwable and posts
 * UiState 3 with the stored number to detailStateLiveData. Other kinds treat the result as the
 * reply to a points reward: they notify the status view model, and on success they lower the
 * shared balance, log analytics, post EventBus updates and show a toast.
 */
package app.brivovan.detail;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.response.BaseResponse;
import app.api.response.UserInfoResponse;
import app.basevm.UiState;
import app.brush.preset.CurveEvaluator;
import app.message2.PointsUpdateEvent;
import app.message2.UserInfoUpdateEvent;
import app.status.StatusViewModel;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import com.umeng.analytics.MobclickAgent;
import org.greenrobot.eventbus.EventBus;
import kotlin.Pair;
import kotlin.Unit;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import java.util.Map;
import kotlin.collections.MapsKt;

/**
 * The kind must match the owner's type, or the cast throws ClassCastException. Kind 0 is an error
 * handler for a BrivovanDetailViewModel. Any other kind handles a UserInfoResponse after a points
 * reward on a StatusViewModel.
 */
public final class PointsRewardConsumer implements Consumer {
    public final int kind;
    public final Object owner;
    /**
     * Kind 0 uses this as the state code echoed back; other kinds use it as the number of points
     * given.
     */
    public final int points;

    public PointsRewardConsumer(ViewModel viewModel, int points, int kind) {
        this.kind = kind;
        this.owner = viewModel;
        this.points = points;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                BrivovanDetailViewModel viewModel = (BrivovanDetailViewModel) this.owner;
                int state = this.points;
                // The error itself is not read; only the failure state is posted.
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.detailStateLiveData.setValue(new UiState<>(3, Integer.valueOf(state)));
                return;
            }
            default: {
                StatusViewModel statusViewModel = (StatusViewModel) this.owner;
                int points = this.points;
                BaseResponse response = (UserInfoResponse) obj;
                Intrinsics.checkNotNullParameter(statusViewModel, "this$0");
                // The live data fires with Unit before the result is checked, so observers hear of
                // both success and failure; on success it fires a second time after the toast.
                MutableLiveData<Unit> unitLiveData = statusViewModel.getLiveData();
                Unit unit = Unit.INSTANCE;
                unitLiveData.setValue(unit);
                if (response.isSuccess()) {
                    // Lowers the balance on CurveEvaluator by the points given, so a balance of
                    // 100 with 30 points leaves 70.
                    CurveEvaluator.balance -= points;
                    Integer pointsValue = points;
                    Map map = MapsKt.mapOf(new Pair<>("points", pointsValue));
                    try {
                        MobclickAgent.onEventObject(App.Companion.getApp(), "giving_points", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both events tell other subscribers to refresh the points and the user info.
                    EventBus.getDefault().post(new PointsUpdateEvent());
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    ToastUtil.show(R.string.reward_success);
                    statusViewModel.getLiveData().setValue(unit);
                    return;
                }
                // On failure only the toast shows, and the balance is unchanged.
                ToastUtil.show(R.string.reward_failed);
                return;
            }
        }
    }
}
