/*
 * Implements several unrelated callback interfaces in one class, with shared static instances that
 * differ only by their kind number. fromBundle, accept and createExtractors switch on kind to
 * choose what they do. The other methods ignore kind, so every instance gives the same result
 * there: the default cache key, bundled chunk extractors, a seek position discontinuity, and the
 * canvas rotation switch handling. An instance holds no state besides kind, so one static instance
 * can be passed to any of these interfaces.
 */
package app.drawing2;

import android.os.Bundle;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.ListenerSet;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import app.api.LoginManager;
import app.brush10.AppSettings;
import canvas.CanvasState;
import kotlin.Pair;
import util.ToastUtil;

import java.util.List;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class Dispatcher implements SwitchButton.OnCheckedChangeListener, io.reactivex.rxjava3.functions.Consumer, ListenerSet.Event, Bundleable.Creator, Consumer, ExtractorsFactory, ChunkExtractor.Factory, CacheKeyFactory {
    /**
     * Each constant only fixes kind, and the method it is passed to decides what that kind does.
     * For example, kind 1 shows a video error toast in accept, and kinds 13 to 15 pick extractors.
     */
    public static final Dispatcher canvasRotateHandler = new Dispatcher(0);
    public static final Dispatcher toastErrorHandler = new Dispatcher(1);
    public static final Dispatcher playbackErrorHandler = new Dispatcher(2);
    public static final Dispatcher seekHandler = new Dispatcher(3);
    public static final Dispatcher mediaErrorHandler = new Dispatcher(4);
    public static final Dispatcher trackHandler = new Dispatcher(5);
    public static final Dispatcher playerHandler = new Dispatcher(6);
    public static final Dispatcher windowHandler = new Dispatcher(7);
    public static final Dispatcher cacheHandler = new Dispatcher(8);
    public static final Dispatcher sourceHandler = new Dispatcher(9);
    public static final Dispatcher chunkHandler = new Dispatcher(10);
    public static final Dispatcher extractorHandler = new Dispatcher(11);
    public static final Dispatcher clipHandler = new Dispatcher(12);
    public static final Dispatcher amrHandler = new Dispatcher(13);
    public static final Dispatcher matroskaHandler = new Dispatcher(14);
    public static final Dispatcher ac3Handler = new Dispatcher(15);
    /**
     * Read by fromBundle, accept and createExtractors. Values those methods do not match take each
     * method's default branch.
     */
    public final int kind;

    public Dispatcher(int i) {
        this.kind = i;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Kinds 5, 6 and 7 restore clipping properties, player commands and a timeline window.
        // Every other kind, including 0 to 4, decodes an ad playback state.
        switch (this.kind) {
            case 5:
                return MediaItem.ClippingProperties.CREATOR.fromBundle(bundle);
            case 6:
                return Player.Commands.CREATOR.fromBundle(bundle);
            case 7:
                return Timeline.Window.CREATOR.fromBundle(bundle);
            default:
                return AdPlaybackState.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 1 to 3 do not inspect the throwable. Kinds 2 and 3 report a failure to the login
        // listener only when one is set. Every other kind expects a DRM event dispatcher and tells
        // it the keys were restored, and any other object throws ClassCastException.
        switch (this.kind) {
            case 1: {
                Throwable th = (Throwable) obj;
                ToastUtil.show(R.string.video_error);
                return;
            }
            case 2: {
                Throwable th = (Throwable) obj;
                LoginManager.LoginCallback callback = LoginManager.loginListener;
                if (callback != null) {
                    callback.onFailed();
                    return;
                }
                return;
            }
            case 3: {
                Throwable th = (Throwable) obj;
                LoginManager.LoginCallback callback2 = LoginManager.loginListener;
                if (callback2 != null) {
                    callback2.onFailed();
                    return;
                }
                return;
            }
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
                return;
        }
    }

    @Override
    public final String buildCacheKey(DataSpec dataSpec) {
        // Ignores kind and returns the library's default key for the data spec.
        return CacheKeyFactory.DEFAULT.buildCacheKey(dataSpec);
    }

    @Override
    public final Extractor[] createExtractors() {
        // Kind 13 gives AMR, 14 Matroska and 15 AC-3 extractors. Any other kind gives TS
        // extractors.
        switch (this.kind) {
            case 13:
                return AmrExtractor.FACTORY.createExtractors();
            case 14:
                return MatroskaExtractor.FACTORY.createExtractors();
            case 15:
                return Ac3Extractor.FACTORY.createExtractors();
            default:
                return TsExtractor.FACTORY.createExtractors();
        }
    }

    @Override
    public final ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format format, boolean enableEventMessageTrack, List closedCaptionFormats, TrackOutput playerEmsgTrackOutput, PlayerId playerId) {
        // Ignores kind and delegates to the bundled chunk extractor factory with the same
        // arguments.
        return BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(primaryTrackType, format, enableEventMessageTrack, closedCaptionFormats, playerEmsgTrackOutput, playerId);
    }

    /**
     * Ignores kind and tells the player listener that a seek caused the position discontinuity.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        // Ignores kind. It sets the static rotation flag, then stores the value under
        // open_canvas_rotate. A failure in the analytics call is only logged, and the toast always
        // reports the new state.
        CanvasState.rotateEnabled = isChecked;
        App.Companion app = App.Companion;
        AppSettings.getInstance(app.getApp());
        AppSettings.storeBoolean("open_canvas_rotate", isChecked);
        Map params = MapsKt.mapOf(new Pair<>("open", isChecked));
        try {
            MobclickAgent.onEventObject(app.getApp(), "canvas_rotate", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.show(isChecked ? R.string.rotate_open : R.string.rotate_close);
    }
}
