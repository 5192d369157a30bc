/*
 * Gathers eleven callback interfaces in one class, with a shared instance for each kind from 0 to
 * 15. Only accept and createExtractors switch on kind. As a consumer it shows a toast for register
 * or login failures, saves a successful user-info response in LoginManager before notifying the
 * static login listener, or tells a DRM event dispatcher that keys were removed. As a switch
 * listener it saves the open_zoom setting, posts a ZoomChangedEvent, logs analytics and shows a
 * toast. The remaining methods label tabs, zero-pad numbers, build a push-alias message or hand
 * off to fixed ExoPlayer factories.
 */
package app.listeners;


import android.os.Bundle;
import android.widget.Toast;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.api.UPushAliasCallback;

import io.reactivex.rxjava3.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import app.message2.ZoomChangedEvent;

import java.util.List;
import java.util.Map;

import app.api.LoginManager;


import push.PushHandlers;

import app.api.response.UserInfoResponse2;

import app.brush10.AppSettings;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;
import kotlin.collections.MapsKt;

public final class MultiCallback implements Consumer,
                                             TabLayoutMediator.TabConfigurationStrategy,
                                             SwitchButton.OnCheckedChangeListener,
                                             UPushAliasCallback,
                                             com.google.android.exoplayer2.util.Consumer,
                                             ExtractorsFactory,
                                             Id3Decoder.FramePredicate,
                                            ProgressiveMediaExtractor.Factory,
                                             Bundleable.Creator,
                                             ChunkExtractor.Factory,
                                             NumberPicker.Formatter {
	/**
	 * Sixteen preset instances with kinds 0 through 15. Only accept and createExtractors read
	 * kind, so for every other callback any of these instances behaves the same.
	 */
	public static final MultiCallback KIND_0 = new MultiCallback(0);
	public static final MultiCallback KIND_1 = new MultiCallback(1);
	public static final MultiCallback KIND_2 = new MultiCallback(2);
	public static final MultiCallback KIND_3 = new MultiCallback(3);
	public static final MultiCallback KIND_4 = new MultiCallback(4);
	public static final MultiCallback KIND_5 = new MultiCallback(5);
	public static final MultiCallback KIND_6 = new MultiCallback(6);
	public static final MultiCallback KIND_7 = new MultiCallback(7);
	public static final MultiCallback KIND_8 = new MultiCallback(8);
	public static final MultiCallback KIND_9 = new MultiCallback(9);
	public static final MultiCallback KIND_10 = new MultiCallback(10);
	public static final MultiCallback KIND_11 = new MultiCallback(11);
	public static final MultiCallback KIND_12 = new MultiCallback(12);
	public static final MultiCallback KIND_13 = new MultiCallback(13);
	public static final MultiCallback KIND_14 = new MultiCallback(14);
	public static final MultiCallback KIND_15 = new MultiCallback(15);
	// Selects which of the callbacks this instance carries out.
	public final int kind;

	/**
	 * No range check is made. A kind with no matching case runs the default branch of accept and
	 * createExtractors.
	 */
	public MultiCallback(int kind) {
		this.kind = kind;
	}

	/**
	 * This one accept(Object) serves both the RxJava Consumer and the ExoPlayer Consumer, because
	 * both interfaces are used raw and so declare the same erased signature.
	 */
	@Override
	public void accept(Object value) {
		// Kinds 0 and 3 take a Throwable and kind 5 a UserInfoResponse2. Every other kind,
		// including 1, 2 and 4, casts the value to a DRM event dispatcher, so passing any other
		// type throws ClassCastException.
		switch (this.kind) {
			case 0: {
				final Throwable throwable = (Throwable) value;
				ToastUtil.show(R.string.register_failed);
				break;
			}
			case 3: {
				final Throwable throwable = (Throwable) value;
				// Unlike kind 0, this builds the Toast directly from the application context with
				// a short duration.
				Toast.makeText(App.Companion.getApp(), R.string.lbl_login_failed_hint, Toast.LENGTH_SHORT).show();
				break;
			}
			case 5: {
				final UserInfoResponse2 userInfoResponse = (UserInfoResponse2) value;


				// All user fields, the token among them, are stored before the login listener is
				// notified, so onSuccess already sees the new values. With no listener
				// registered, the result is stored and nobody is told.
				if (userInfoResponse.isSuccess()) {
					final LoginManager loginManager = LoginManager.INSTANCE;
					UserInfoResponse2.UserInfo userInfo;
					userInfo = userInfoResponse.getResult();
					// A successful response whose result is null fails this first check, before
					// anything is saved, so no field is stored and no listener is called.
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
					LoginManager.LoginCallback loginCallback = LoginManager.loginListener;

					if (loginCallback != null) {
						loginCallback.onSuccess();
					}
				}
				else {
					// On failure no stored value is changed or cleared. Only a registered listener
					// hears onFailed.
					LoginManager.LoginCallback loginCallback = LoginManager.loginListener;
					if (loginCallback != null) {
						loginCallback.onFailed();
					}
				}
				break;
			}
			default: {
				final DrmSessionEventListener.EventDispatcher eventDispatcher =
						(DrmSessionEventListener.EventDispatcher) value;
				// The value passed in is itself the receiver. Nothing else happens besides this
				// notification.
				eventDispatcher.drmKeysRemoved();
				break;
			}
		}
	}

	@Override
	public String format(int value) {
		final String valueS = String.valueOf(value);
		// Values below 10 get a leading zero, so 7 gives "07". Values from 10 upward pass through
		// unchanged, so 10 gives "10".
		if (value < 10) {
			return "0" + valueS;
		}
		return valueS;
	}

	@Override
	public void onConfigureTab(TabLayout.Tab tab, int position) {
		Intrinsics.checkNotNullParameter(tab, "tab");
		// Position 0 gets the first label and every other position gets the second, so a third tab
		// would repeat the second label.
		if (position == 0) {
			tab.setText("最热");
		}
		else {
			tab.setText("最新");
		}
	}

	@Override
	public void onMessage(boolean b, String s) {
		final PushHandlers pushHandlers =
				PushHandlers.INSTANCE;
		// Joins the push tag, the success flag and the message. For example, b true and s "ok"
		// give deleteAlias:, then the tag, then ,isSuccess:true,message:ok.
		String stringBuilder = "deleteAlias:" + PushHandlers.TAG + ",isSuccess:" +
				b + ",message:" +
				s;
		Intrinsics.checkNotNullParameter(stringBuilder, "msg");
	}

	 @Override
	 public void onCheckedChanged(final SwitchButton switchButton, final boolean checked) {
                AppSettings.getInstance(App.Companion.getApp());
                // The setting is written before the event is posted, so any subscriber that reads
                // the stored open_zoom value finds it already updated.
                AppSettings.storeBoolean("open_zoom", checked);
                EventBus.getDefault().post(new ZoomChangedEvent(checked));
                final Map<String, Object> properties = MapsKt.mapOf(new Pair
                        ("open", (checked)));

		// Any Exception from analytics is printed and swallowed. By then the setting and the event
		// are already done, and the toast below still shows.
		try {
			MobclickAgent.onEventObject(App.Companion.getApp(), "open_zoom", properties);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		ToastUtil.show(checked ? R.string.open : R.string.close);
		}

	 @Override
	 public Extractor[] createExtractors() {
		 // Kind 7 gives MP3, 8 gives MP4 and 9 gives AC-4. Every other kind, including 0 and 15,
		 // gives WAV.
		 switch (this.kind) {
			 case 9: {
				 return Ac4Extractor.FACTORY.createExtractors();
			 }
			 case 8: {
				 return Mp4Extractor.FACTORY.createExtractors();
			 }
			 case 7: {
				 return Mp3Extractor.FACTORY.createExtractors();
			 }
			 default: {
				 return WavExtractor.FACTORY.createExtractors();
			 }
		 }
	 }

	 @Override
	 public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
		 // Makes a new adapter on each call, bound to the player id passed in. Kind is ignored.
		 return new MediaParserExtractorAdapter(playerId);
	 }

	 @Override
	 public Bundleable fromBundle(Bundle bundle) {
		 // Ignores kind, so every instance decodes the bundle as an ad group.
		 return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle);
	 }

	 /**
	  * This six-argument overload comes from ChunkExtractor.Factory, not from the
	  * ProgressiveMediaExtractor.Factory method above. It forwards every argument unchanged to the
	  * MediaParser-based chunk factory.
	  */
	 @Override
	 public ChunkExtractor createProgressiveMediaExtractor(
		int trackType,
		Format format,
		boolean flag,
		List list,
		TrackOutput trackOutput,
		PlayerId playerId) {
		 	return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor
				(trackType, format, flag, list, trackOutput, playerId);
	 }

	 @Override
	 public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
		 // Returns whatever the library's NO_FRAMES_PREDICATE returns for the same ids, so every
		 // instance filters ID3 frames the same way.
		 return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(majorVersion, id0, id1,
				id2, id3);
	 }
}
