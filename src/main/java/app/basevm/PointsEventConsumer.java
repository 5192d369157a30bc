/*
 * Handles a successful points response by storing the returned balance in a shared static and
 * posting it on the default EventBus so listeners can refresh. It then logs a gain or cost
 * analytics event with the scene and absolute amount and shows a matching toast. The flag and
 * values are fixed at construction, so each instance serves one request.
 */
package app.basevm;

import app.api.response.PointsResp;
import app.brush.preset.CurveEvaluator;
import app.message2.ShoubiBalanceRefreshMessage;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.EventBus;

import util.ToastUtil;

import io.reactivex.rxjava3.functions.Consumer;

public final class PointsEventConsumer implements Consumer {
    public final boolean isGain;
    public final String scene;
    public final int points;

    public PointsEventConsumer(boolean isGain, String scene, int points) {
        this.isGain = isGain;
        this.scene = scene;
        this.points = points;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        boolean gain = this.isGain;
        String sceneName = this.scene;
        int amount = this.points;
        PointsResp resp = (PointsResp) obj;
        PointsResp.PointsResult result = resp.result;
        // Set before the post so the static and the message carry the same figure.
        CurveEvaluator.balance = result.getPoints();
        EventBus bus = EventBus.getDefault();
        PointsResp.PointsResult result2 = resp.result;
        bus.post(new ShoubiBalanceRefreshMessage(result2.getPoints()));
        if (gain) {
            Map balance = MapsKt.mapOf(
                    new Pair<>("scene", sceneName),
                    new Pair<>("points", Integer.valueOf(Math.abs(amount)))
            );
            // A failing analytics call is only printed, so the success toast is still shown.
            try {
                MobclickAgent.onEventObject(App.Companion.getChannelName(), "GET_SHOU_BI", balance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil.show(App.Companion.getChannelName().getString(R.string.reportGainSuccess, Integer.valueOf(Math.abs(amount))));
            return;
        }
        // The cost path mirrors the gain path with another event name and string; an amount of -10
        // is reported as 10.
        Map cost = MapsKt.mapOf(
                new Pair<>("scene", sceneName),
                new Pair<>("points", Integer.valueOf(Math.abs(amount)))
        );
        try {
            MobclickAgent.onEventObject(App.Companion.getChannelName(), "COST_SHOU_BI", cost);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.show(App.Companion.getChannelName().getString(R.string.reportCostSuccess, Integer.valueOf(Math.abs(amount))));
    }
}
