/*
 * Acts as one callback object for several asynchronous results. As an RxJava Consumer it handles
 * an unfollow response, an upload-token response and a head-frame purchase response. As a Qiniu
 * UpCompletionHandler it reports the outcome of an upload, and as an ExoPlayer ListenerSet.Event
 * it forwards one analytics event to each listener. The token branch carries the flow on by
 * calling ApiClient.client.put with a CallbackDispatcher. All fields are final, so each instance
 * performs the same action on every call.
 */
package gif.export;

import app.api.ApiClient;

import app.api.response.BaseResponse;
import app.api.response.KeyTokenResp;
import app.api.response.UserInfoResponse;

import app.basevm.BaseViewModel;
import app.basevm.UiState;

import app.collection.callback.CallbackDispatcher;

import app.media.UploadViewModel;

import app.follow.FollowViewModel;

import app.brush.preset.CurveEvaluator;

import app.headframe2.HeadFrameViewModel;

import app.message2.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.HeadFrame;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;


import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.util.ListenerSet;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;


import io.reactivex.rxjava3.functions.Consumer;
import kotlin.math.MathKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import com.qiniu.android.storage.UpCompletionHandler;

import com.qiniu.android.http.ResponseInfo;

import util.ToastUtil;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * target and payload are untyped; their meaning depends on action and on which interface method is
 * called. accept handles 1, 2 and everything else. invoke handles 4, 5 and everything else.
 * complete ignores action. An action that does not match the objects passed in fails with a
 * ClassCastException.
 */
public final class AsyncResultHandler implements Consumer, UpCompletionHandler, ListenerSet.Event {
    // 1: unfollow result, 2: upload token result, 4-6: player analytics, other: head frame purchase
    public final int action;
    public final Object target;
    public final Object payload;

    public AsyncResultHandler(Object target, Object payload, int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void accept(Object o) {
        // Holds the matched user in the unfollow branch and stays null when no openid matches, in
        // which case the LiveData is left unchanged.
        Object found = null;
        switch (action) {
            case 1: {
                FollowViewModel viewModel = (FollowViewModel) target;
                String openId = (String) payload;
                BaseResponse response = (BaseResponse) o;
                // On success the unfollowed user is removed from the shown list; on failure only
                // an error toast appears and the list is left as it is.
                if (response.isSuccess()) {
                    App.Companion.showToast(2131821813, 0);
                    UiState state = viewModel.usersLiveData.getValue();
                    List data;
                    List list;
                    if (state != null && (data = (List) state.value) != null) {
                        // The list is copied before removal so that the list held by the current
                        // UiState is not changed in place.
                        list = CollectionsKt.toMutableList(data);
                    } else {
                        list = null;
                    }
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            // Objects.equals compares openids without failing on null, and only
                            // the first match is taken.
                            if (Objects.equals(((SearchInfoResp.User) next).getOpenid(), openId)) {
                                found = next;
                                break;
                            }
                        }
                        SearchInfoResp.User user = (SearchInfoResp.User) found;
                        if (user == null) {
                            return;
                        }
                        list.remove(user);
                        // setValue has to run on the main thread, unlike the postValue in the
                        // token branch; the new state 2 carries a fresh copy of the shortened
                        // list.
                        viewModel.usersLiveData.setValue(new UiState<>(2, new ArrayList<>(list)));
                        return;
                    }
                } else {
                    App.Companion.showToast(2131821812, 0);
                }
                return;
            }
            case 2: {
                File uploadFile = (File) target;
                UploadViewModel viewModel = (UploadViewModel) payload;
                KeyTokenResp response = (KeyTokenResp) o;
                if (response.isSuccess()) {
                    String token = Objects.requireNonNull(response.getResult()).getToken();
                    String key = Objects.requireNonNull(response.getResult()).getKey();
                    // The token and key from the response drive the upload, whose result goes to a
                    // CallbackDispatcher bound to the same view model with the argument 28.
                    ApiClient.client.put(uploadFile, key, token, new CallbackDispatcher(viewModel, 28), null);
                } else {
                    // A failed token request posts state 3 with no data; postValue can be called
                    // from a background thread.
                    viewModel.getUploadState().postValue(new UiState<>(3, null));
                }
                return;
            }
            default: {
                BaseViewModel viewModel = (HeadFrameViewModel) target;
                HeadFrame data = (HeadFrame) payload;
                UserInfoResponse response = (UserInfoResponse) o;
                // finishLiveData is set before the success check, so it fires for both outcomes.
                viewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (response.isSuccess()) {
                    try {
                        MobclickAgent.onEvent(App.Companion.getChannelName(), "buy_avatar_success");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 刷新下头像
                    CurveEvaluator.balance = response.getResult().getBalance();
                    EventBus.getDefault().post(new MessageEvent());

                    // 消费埋点
                    Pair<String, String> sceneKV = new Pair<>("scene", "buy_head_frame");
                    // The reported points are the price times 1.5, rounded with ties toward
                    // positive infinity and made non-negative: a price of 7 gives 10.5, which is
                    // reported as 11.
                    int costCoin = Math.abs(MathKt.roundToInt(data.getPrice() * 1.5));
                    Pair<String, Integer> pointsKV = new Pair<>("points", costCoin);
                    Map<String, Object> eventValue = MapsKt.mapOf(sceneKV, pointsKV);
                    try {
                        MobclickAgent.onEventObject(App.Companion.getChannelName(), "COST_SHOU_BI", eventValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.show(2131820821);
                } else {
                    ToastUtil.show(2131820820);
                }
                return;
            }
        }
    }

    @Override
    public void complete(String key, ResponseInfo result, JSONObject response) {
        Function1 uploadFinish = (Function1) target;
        Function0 uploadFail = (Function0) payload;
        // Only result.isOK decides the outcome and the JSON response is ignored, so exactly one of
        // the two callbacks runs.
        if (result.isOK()) {
            // The uploaded key is appended to the file host setting to form the URL passed on.
            uploadFinish.invoke(app.api.UnsafeSslConfig.getFileBaseUrl() + key);
        } else {
            uploadFail.invoke();
        }
    }

    @Override
    public void invoke(Object o) {
        // Each call forwards the stored EventTime and payload to the one listener passed in;
        // action 6, like any value other than 4 and 5, reaches the audio-attributes branch.
        AnalyticsListener listener = (AnalyticsListener) o;
        switch (action) {
            case 4:
                listener.onMediaMetadataChanged((AnalyticsListener.EventTime) target, (MediaMetadata) payload);
                return;
            case 5:
                listener.onPlaybackParametersChanged((AnalyticsListener.EventTime) target, (PlaybackParameters) payload);
                return;
            default:
                listener.onAudioAttributesChanged((AnalyticsListener.EventTime) target, (AudioAttributes) payload);
                return;
        }
    }
}
