/*
 * Handles a server reply for one head frame on behalf of its view model: kind 0 treats it as a
 * purchase, every other kind as the second request type. Both paths first post Unit to
 * finishLiveData, so the pending state ends on success and failure alike, then branch on
 * isSuccess. A successful purchase logs analytics, stores the returned balance in the static
 * CurveEvaluator.balance, broadcasts BalanceChangedMessage on the default EventBus and shows a
 * toast; the other path broadcasts DismissCommentFrameMessage with the frame id.
 */
package app.headframe.ui;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.HeadFrame;

import com.umeng.analytics.MobclickAgent;

import app.api.response.BaseResponse;
import app.api.response.UserInfoResponse;
import app.basevm.BaseViewModel;
import app.message2.BalanceChangedMessage;
import app.message2.DismissCommentFrameMessage;
import app.brush.preset.CurveEvaluator;

import kotlin.Unit;

import java.util.Map;

import kotlin.collections.MapsKt;

import util.ToastUtil;

import kotlin.math.MathKt;
import kotlin.Pair;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

public final class FrameBuyHandler implements Consumer {
    public final int kind;
    public final HeadFrame $data;
    public final HeadFrameViewModel $owner;

    public FrameBuyHandler(HeadFrameViewModel headFrameViewModel, HeadFrame headFrame, int kind) {
        this.kind = kind;
        this.$owner = headFrameViewModel;
        this.$data = headFrame;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    BaseViewModel owner = this.$owner;
                    HeadFrame data = this.$data;
                    // The cast assumes the kind 0 stream emits UserInfoResponse; any other type
                    // throws ClassCastException.
                    UserInfoResponse response = (UserInfoResponse) obj;
                    owner.finishLiveData.setValue(Unit.INSTANCE);
                    if (response.isSuccess()) {
                        // Analytics failures are caught and printed so they never stop the balance
                        // update below.
                        try {
                            MobclickAgent.onEvent(App.Companion.getContext(), "buy_avatar_success");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The balance is stored before BalanceChangedMessage is posted, so
                        // listeners reading CurveEvaluator.balance see the new value.
                        CurveEvaluator.balance = response.getResult().getBalance();
                        EventBus.getDefault().post(new BalanceChangedMessage());
                        Pair[] pairs = new Pair[2];
                        pairs[0] = new Pair<>("scene", "buy_comment_frame");
                        // price × 1.5 goes through MathKt.roundToInt and is made non-negative; a price of 10
                        // passes 15.0.
                        Integer points = Math.abs(MathKt.roundToInt(data.getPrice() * 1.5));
                        pairs[1] = new Pair<>("points", points);
                        // The map carries the scene name and the rounded points for the spend
                        // event.
                        Map map = MapsKt.mapOf(pairs);
                        try {
                            MobclickAgent.onEventObject(App.Companion.getContext(), "COST_SHOU_BI", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(2131820821);
                    } else {
                        ToastUtil.show(2131820820);
                    }
                    return;
                }
            default:
                {
                    BaseViewModel owner = this.$owner;
                    HeadFrame data = this.$data;
                    // Only isSuccess is read, so any BaseResponse subtype works here.
                    BaseResponse response = (BaseResponse) obj;
                    owner.finishLiveData.setValue(Unit.INSTANCE);
                    if (response.isSuccess()) {
                        // Listeners receive the id of the frame this handler was built with.
                        EventBus.getDefault().post(new DismissCommentFrameMessage(data.getId()));
                        ToastUtil.show(2131820997);
                    } else {
                        ToastUtil.show(2131820996);
                    }
                    return;
                }
        }
    }
}
