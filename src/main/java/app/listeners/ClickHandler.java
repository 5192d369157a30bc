/*
 * Bundles several unrelated callbacks into one class, where the integer kind picks the behaviour
 * and there is a shared instance for each kind from 0 to 18. As an RxJava consumer it either drops
 * an error or takes a user-info response, saves its fields into LoginManager and then notifies the
 * static login listener. As a switch listener it stores the open_double_click_cancel setting,
 * reports an analytics event and shows a toast. As an ExoPlayer extractor factory or bundle
 * creator it hands off to a library factory chosen by kind. The month formatter and the switch
 * listener ignore kind, so every instance behaves the same there.
 */
package app.listeners;


import android.os.Bundle;

import kotlin.collections.ArraysKt;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.video.VideoSize;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.rxjava3.functions.Consumer;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;

import app.api.LoginManager;


import app.api.response.UserInfoResponse2;

import app.brush10.AppSettings;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;
import kotlin.collections.MapsKt;

public final class ClickHandler implements Consumer,
                                            SwitchButton.OnCheckedChangeListener,
                                            Bundleable.Creator,
                                            ExtractorsFactory,
                                            NumberPicker.Formatter {
    /**
     * Nineteen preset instances with kinds 0 through 18. The kind alone decides which branch
     * accept, createExtractors and fromBundle take, so one instance can give unrelated results
     * from each of them.
     */
    public static final ClickHandler KIND_0 = new ClickHandler(0);
    public static final ClickHandler KIND_1 = new ClickHandler(1);
    public static final ClickHandler KIND_2 = new ClickHandler(2);
    public static final ClickHandler KIND_3 = new ClickHandler(3);
    public static final ClickHandler KIND_4 = new ClickHandler(4);
    public static final ClickHandler KIND_5 = new ClickHandler(5);
    public static final ClickHandler KIND_6 = new ClickHandler(6);
    public static final ClickHandler KIND_7 = new ClickHandler(7);
    public static final ClickHandler KIND_8 = new ClickHandler(8);
    public static final ClickHandler KIND_9 = new ClickHandler(9);
    public static final ClickHandler KIND_10 = new ClickHandler(10);
    public static final ClickHandler KIND_11 = new ClickHandler(11);
    public static final ClickHandler KIND_12 = new ClickHandler(12);
    public static final ClickHandler KIND_13 = new ClickHandler(13);
    public static final ClickHandler KIND_14 = new ClickHandler(14);
    public static final ClickHandler KIND_15 = new ClickHandler(15);
    public static final ClickHandler KIND_16 = new ClickHandler(16);
    public static final ClickHandler KIND_17 = new ClickHandler(17);
    public static final ClickHandler KIND_18 = new ClickHandler(18);
    // Selects which of the callbacks this instance carries out.
    public final int kind;

    /**
     * No range check is made. Any int is accepted, and a kind with no matching case falls to the
     * default branch of each switch.
     */
    public ClickHandler(int kind) {
        this.kind = kind;
    }

    // Shows months 1..12 as short English month names, other values as plain numbers.
    @Override
    public String format(int value) {
        // Starts as the decimal text, so values outside 1..12 come back unchanged: 0 gives "0" and
        // 13 gives "13".
        String valueS = String.valueOf(value);

        if (value >= 1 && value <= 12) {
            // Month names are fixed to US English whatever the device locale. The list is indexed
            // from zero, so value 1 reads index 0, January.
            String[] months = new DateFormatSymbols(Locale.US).getMonths();
            Intrinsics.checkNotNullExpressionValue(months, "DateFormatSymbols(Locale.US).months");
            valueS = ArraysKt.toList(months).get(value - 1);
            // Names of three letters or fewer are kept whole, such as May. Longer ones are cut, so
            // 9 gives September and then Sep.
            if (valueS.length() > 3) {
                valueS = valueS.substring(0, 3);
                Intrinsics.checkNotNullExpressionValue(valueS, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            }
        }
        return valueS;
    }

    @Override
    public void accept(Object value) {
        // Kinds 0, 1 and 3 take a Throwable and then do nothing with it, so the error goes no
        // further. Every other kind, 2 included, casts the value to UserInfoResponse2, so passing
        // any other type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                final Throwable throwable = (Throwable) value;
                break;
            }
            case 1: {
                final Throwable throwable = (Throwable) value;
                break;
            }
            case 3: {
                final Throwable throwable = (Throwable) value;
                break;
            }
            default: {
                final UserInfoResponse2 userInfoResponse = (UserInfoResponse2) value;

                // All user fields, the token among them, are stored before the login listener is
                // notified, so onSuccess already sees the new values.
                if (userInfoResponse.isSuccess()) {
                    final LoginManager loginManager = LoginManager.INSTANCE;
                    UserInfoResponse2.UserInfo userInfo;
                    userInfo = userInfoResponse.getResult();
                    // getResult is read again and checked before every save. A successful response
                    // with a null result fails the first check, before the avatar is saved, so
                    // nothing is stored and no listener is called.
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.saveAvatar(userInfo.getAvatar());

                    userInfo = userInfoResponse.getResult();
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.saveName(userInfo.getName());

                    userInfo = userInfoResponse.getResult();
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.saveToken(userInfo.getToken());

                    userInfo = userInfoResponse.getResult();
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.savePhoneNumber(userInfo.getPhoneNumber());

                    userInfo = userInfoResponse.getResult();
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.saveSettings(userInfo.getAdminAction());

                    userInfo = userInfoResponse.getResult();
                    Intrinsics.checkNotNull(userInfo);
                    loginManager.saveOpenId(userInfo.getOpenid());
                    // The listener comes from a static field. With none registered, the user data
                    // is still saved but nobody is told.
                    LoginManager.LoginCallback loginCallback = LoginManager.loginListener;
                    if (loginCallback != null) {
                        loginCallback.onSuccess();
                    }
                }
            else {
                // On failure nothing is saved or cleared, so earlier stored values stay in place.
                // Only a registered listener hears onFailed.
                LoginManager.LoginCallback loginCallback = LoginManager.loginListener;
                if (loginCallback != null) {
                    loginCallback.onFailed();
                }
            }
            break;
        }
    }
    }

    @Override
    public void onCheckedChanged(final SwitchButton switchButton, final boolean checked) {
        // The settings instance is fetched with the app context and then dropped. storeBoolean is
        // static, so this call stays ahead of the write for whatever getInstance prepares.
        AppSettings.getInstance(App.Companion.getApp());
        // The setting is written before the analytics call, so it is kept even when that call
        // throws.
        AppSettings.storeBoolean("open_double_click_cancel", checked);

        // The event carries one property, open, holding the boxed switch state, for example
        // {open=true}.
        final Map<String, Object> properties = MapsKt.mapOf(new Pair
                ("open", (checked)));

        // Any Exception from analytics is printed and swallowed, so the toast below still shows.
        try {
            MobclickAgent.onEventObject(App.Companion.getApp(), "double_click_redo", properties);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ToastUtil.show(checked ? R.string.open : R.string.close);

    }

    @Override
    public Extractor[] createExtractors() {
        // Kinds 12 to 15 each pick a specific extractor set, and kind 12 yields what the empty
        // factory returns. Every other kind, such as 0 or 18, falls back to the PS extractor.
        switch (this.kind) {
            case 15: {
                return OggExtractor.FACTORY.createExtractors();
            }
            case 14: {
                return FragmentedMp4Extractor.FACTORY.createExtractors();
            }
            case 13: {
                return FlvExtractor.FACTORY.createExtractors();
            }
            case 12: {
                return ExtractorsFactory.EMPTY.createExtractors();
            }
            default: {
                return PsExtractor.FACTORY.createExtractors();
            }
        }
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds 6 to 11 each restore their own ExoPlayer type. Any other kind decodes the bundle
        // as a VideoSize, so an instance with a mismatched kind returns that type instead.
        switch (this.kind){
            case 7:
                return PlaybackParameters.CREATOR.fromBundle(bundle);
            case 6:
                return MediaItem.CREATOR.fromBundle(bundle);
            case 8:
                return StarRating.CREATOR.fromBundle(bundle);
            case 10:
                return AudioAttributes.CREATOR.fromBundle(bundle);
            case 9:
                return Timeline.Period.CREATOR.fromBundle(bundle);
            case 11:
                return  DeviceInfo.CREATOR.fromBundle(bundle);
            default:
                return VideoSize.CREATOR.fromBundle(bundle);
        }
    }
}
