/*
 * Serves two unrelated callback roles that share the owner, payload and mode fields. As an RxJava
 * consumer it takes a user info response and, on success, stores the account fields in the login
 * manager and app settings. It then binds the push alias, posts to the view model's live data and
 * reports the sign-in to analytics. As a player listener-set event it forwards one of seven
 * analytics listener callbacks, with mode picking the callback, owner the event time and payload
 * its argument.
 */
package app.login.listener;

import app.brush10.AppSettings;

import cn.bririlia.animmaker.App;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.umeng.analytics.MobclickAgent;

import app.api.LoginManager;

import kotlin.Unit;

import java.util.List;


import app.brush.preset.CurveEvaluator;

import push.PushHandlers;

import kotlin.jvm.internal.Intrinsics;

import app.api.response.UserInfoResponse2;
import io.reactivex.rxjava3.functions.Consumer;

public final class UserInfoSignInCallback implements Consumer, ListenerSet.Event {
    public final int mode;
    public final Object owner;
    public final Object payload;

    /**
     * What owner and payload hold depends on the role: a view model and login type string for
     * accept, an event time and an event argument for invoke.
     */
    public UserInfoSignInCallback(Object obj, Object payload, int i) {
        this.mode = i;
        this.owner = obj;
        this.payload = payload;
    }

    /**
     * mode is not read here, and a failed response leaves every stored value untouched.
     */
    @Override
    public final void accept(Object obj) {
        StateViewModel stateViewModel = (StateViewModel) this.owner;
        String str = (String) this.payload;
        UserInfoResponse2 userInfoResponse2 = (UserInfoResponse2) obj;
        // Both checks throw when the owner or type is null, before the response is inspected.
        Intrinsics.checkNotNullParameter(stateViewModel, "this$0");
        Intrinsics.checkNotNullParameter(str, "$type");
        if (userInfoResponse2.isSuccess()) {
            LoginManager companion = LoginManager.INSTANCE;
            // Every read tolerates a null result: admin and forbidden default to false, points to
            // 0, and the openid, avatar, nickname colour and head frame to an empty string, while
            // the admin action and phone number are passed on as they are.
            UserInfoResponse2.UserInfo result = userInfoResponse2.getResult();
            boolean z = false;
            companion.setAdmin(result != null && result.isAdmin());
            UserInfoResponse2.UserInfo result2 = userInfoResponse2.getResult();
            Boolean isForbidden = result2 == null ? null : result2.isForbidden();
            boolean z2 = isForbidden == null ? false : isForbidden;
            AppSettings.getInstance(App.Companion.getApp());
            AppSettings.putBoolean("isForbidden", z2);
            UserInfoResponse2.UserInfo result3 = userInfoResponse2.getResult();
            companion.saveSettings(result3 == null ? null : result3.getAdminAction());
            UserInfoResponse2.UserInfo result4 = userInfoResponse2.getResult();
            String openid = result4 == null ? null : result4.getOpenid();
            if (openid == null) {
                openid = "";
            }
            companion.saveOpenId(openid);
            UserInfoResponse2.UserInfo result5 = userInfoResponse2.getResult();
            // The points go into the static CurveEvaluator.balance rather than through the login
            // manager.
            CurveEvaluator.balance = result5 == null ? 0 : result5.getPoints();
            UserInfoResponse2.UserInfo result6 = userInfoResponse2.getResult();
            companion.savePhoneNumber(result6 == null ? null : result6.getPhoneNumber());
            UserInfoResponse2.UserInfo result7 = userInfoResponse2.getResult();
            String avatar = result7 == null ? null : result7.getAvatar();
            if (avatar == null) {
                avatar = "";
            }
            companion.saveAvatar(avatar);
            UserInfoResponse2.UserInfo result8 = userInfoResponse2.getResult();
            String nickNameNewColor = result8 == null ? null : result8.getNickNameNewColor();
            if (nickNameNewColor == null) {
                nickNameNewColor = "";
            }
            AppSettings.getInstance(App.Companion.getApp());
            AppSettings.putString("newNickNameColor", nickNameNewColor);
            UserInfoResponse2.UserInfo result9 = userInfoResponse2.getResult();
            String headFrame = result9 == null ? null : result9.getHeadFrame();
            if (headFrame == null) {
                headFrame = "";
            }
            AppSettings.putString("headFrame", headFrame);
            PushHandlers pushHandlers = PushHandlers.INSTANCE;
            // The push alias is the openid again, or an empty string when it is absent.
            UserInfoResponse2.UserInfo result10 = userInfoResponse2.getResult();
            String openid2 = result10 == null ? null : result10.getOpenid();
            if (openid2 != null) {
                z = true;
            }
            if (!z) {
                openid2 = "";
            }
            pushHandlers.bindAlias(openid2);
            // Posting comes after every save call, so it is the last step before the analytics
            // report; postValue hands the value to the main thread.
            stateViewModel.liveData.postValue(Unit.INSTANCE);
            // Analytics receives the type string and the openid read back from the login manager
            // after saveOpenId.
            MobclickAgent.onProfileSignIn(str, companion.getOpenId());
        }
    }

    /**
     * Dispatches by mode: 1 player error, 2 audio sink error, 3 cues, 4 video size, 5 media
     * metadata, 6 audio decoder released, and any other value available commands; obj is the
     * listener receiving the event.
     */
    @Override
    public final void invoke(Object obj) {
        switch (mode) {
            case 1:
                ((AnalyticsListener) obj).onPlayerError((AnalyticsListener.EventTime) owner, (PlaybackException) payload);
                break;
            case 2:
                ((AnalyticsListener) obj).onAudioSinkError((AnalyticsListener.EventTime) owner, (Exception) payload);
                break;
            case 3:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) owner, (List) payload);
                break;
            case 4:
                ((AnalyticsListener) obj).onVideoSizeChanged((AnalyticsListener.EventTime) owner, (VideoSize) payload);
                break;
            case 5:
                ((AnalyticsListener) obj).onMediaMetadataChanged((AnalyticsListener.EventTime) owner, (MediaMetadata) payload);
                break;
            case 6:
                ((AnalyticsListener) obj).onAudioDecoderReleased((AnalyticsListener.EventTime) owner, (String) payload);
                break;
            default:
                ((AnalyticsListener) obj).onAvailableCommandsChanged((AnalyticsListener.EventTime) owner, (Player.Commands) payload);
                break;
        }
    }
}
