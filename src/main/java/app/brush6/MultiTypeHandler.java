/*
 * One class serves as many small callback objects for ExoPlayer, RxJava, a switch button and a
 * number picker, and each interface method does its own job. The seventeen static instances are
 * created once with kinds 0 to 16. Only accept, createExtractors and fromBundle read kind. The
 * switch listener, month formatter, ID3 frame predicate, listener-set event and DRM release act
 * the same on every instance.
 */
package app.brush6;

import app.brush10.AppSettings;
import app.api.LoginManager;

import android.os.Bundle;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import kotlin.collections.ArraysKt;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.Consumer;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;



import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import picker.PickerFormatter;
import kotlin.collections.MapsKt;

/**
 * Shared stateless callbacks; {@link #kind} selects the behaviour where one
 * interface method serves more than one use.
 */
public final class MultiTypeHandler implements SwitchButton.OnCheckedChangeListener, io.reactivex.rxjava3.functions.Consumer, Bundleable.Creator, ListenerSet.IterationFinishedEvent, Consumer, DrmSessionManager.DrmSessionReference, ExtractorsFactory, Id3Decoder.FramePredicate, NumberPicker.Formatter {

    /**
     * Seventeen shared instances, one for each kind from 0 to 16; the object holds nothing but
     * kind, so the same instance can be registered in several places.
     */
    public final static MultiTypeHandler zeroKind = new MultiTypeHandler(0);
    public final static MultiTypeHandler oneKind = new MultiTypeHandler(1);
    public final static MultiTypeHandler twoKind = new MultiTypeHandler(2);
    public final static MultiTypeHandler threeKind = new MultiTypeHandler(3);
    public final static MultiTypeHandler fourKind = new MultiTypeHandler(4);
    public final static MultiTypeHandler fiveKind = new MultiTypeHandler(5);
    public final static MultiTypeHandler sixKind = new MultiTypeHandler(6);
    public final static MultiTypeHandler sevenKind = new MultiTypeHandler(7);
    public final static MultiTypeHandler eightKind = new MultiTypeHandler(8);
    public final static MultiTypeHandler nineKind = new MultiTypeHandler(9);
    public final static MultiTypeHandler tenKind = new MultiTypeHandler(10);
    public final static MultiTypeHandler elevenKind = new MultiTypeHandler(11);
    public final static MultiTypeHandler twelveKind = new MultiTypeHandler(12);
    public final static MultiTypeHandler thirteenKind = new MultiTypeHandler(13);
    public final static MultiTypeHandler fourteenKind = new MultiTypeHandler(14);
    public final static MultiTypeHandler fifteenKind = new MultiTypeHandler(15);
    public final static MultiTypeHandler sixteenKind = new MultiTypeHandler(16);

    public final int kind;

    public MultiTypeHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The setting is stored first, and the analytics call is wrapped in try/catch, so an
        // exception there is printed and the toast still shows.
        AppSettings.getInstance(App.Companion.getApp());
        AppSettings.storeBoolean("long_press_absorption", isChecked);
        Map mutableMapOf = MapsKt.mutableMapOf(new Pair("open", isChecked));
        try {
            MobclickAgent.onEventObject(App.Companion.getApp(), "open_long_press_absorption", mutableMapOf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.show(isChecked ? R.string.toast_absorb_blocks_on : R.string.toast_absorb_blocks_off);
    }

    @Override
    public void accept(Object obj) {
        // Kind 2 reports a failed image copy with a toast, and kind 3 tells the login listener
        // that login failed; the Throwable is ignored in both. Every other kind treats the
        // argument as a DRM event dispatcher and reports keys loaded, so passing a Throwable to
        // such an instance throws ClassCastException.
        switch (kind) {
            case 2: {
                Throwable it = (Throwable) obj;
                ToastUtil.show(R.string.copy_image_failed);
                return;
            }
            case 3: {
                Throwable it = (Throwable) obj;
                LoginManager.LoginCallback loginListener = LoginManager.loginListener;
                // loginListener is a static field that may be null; with none registered, the
                // error is dropped silently.
                if (loginListener != null) {
                    loginListener.onFailed();
                }
                return;
            }
            default:
                ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
                return;
        }
    }

    @Override
    public String format(int i) {
        PickerFormatter formatter = PickerFormatter.INSTANCE;
        String valueOf = String.valueOf(i);
        // Values 1 to 12 become full US English month names through zero-based indexing, so 1
        // gives "January" and 12 gives "December"; 0, 13 or a negative value falls back to the
        // plain number, for example 13 gives "13".
        if (1 <= i && i <= 12) {
            String[] shortMonths = new DateFormatSymbols(Locale.US).getMonths();
            Intrinsics.checkNotNullExpressionValue(shortMonths, "DateFormatSymbols(Locale.US).months");
            valueOf = ArraysKt.toList(shortMonths).get(i - 1);
            Intrinsics.checkNotNullExpressionValue(valueOf, "DateFormatSymbols(Locale.US).months.toList()[value - 1]");
        }
        return valueOf;
    }

    @Override
    public Extractor[] createExtractors() {
        // Kind 12 builds FLAC extractors; every other kind builds ADTS extractors.
        switch (kind) {
            case 12:
                return FlacExtractor.FACTORY.createExtractors();
            default:
                return AdtsExtractor.FACTORY.createExtractors();
        }
    }

    /**
     * The ints are the ID3 major version and four frame-id characters; version 2 ids have three
     * characters, so id3 is not checked then. Example: version 3 with C, O, M, M gives true, while
     * C, O, M, X gives false.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // Mp3Extractor's frame predicate: only COMM and MLLT frames (COM and MLL in ID3v2.2) are kept.
        return (id0 == 'C' && id1 == 'O' && id2 == 'M' && (id3 == 'M' || majorVersion == 2))
                || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || majorVersion == 2));
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Kinds 4 to 8 restore HeartRating, MediaMetadata, PlaybackException, Rating and Timeline;
        // every other kind falls through to Cue, so an instance of the wrong kind yields a Cue and
        // raises no error.
        switch (kind) {
            case 4:
                return HeartRating.CREATOR.fromBundle(bundle);
            case 5:
                return MediaMetadata.CREATOR.fromBundle(bundle);
            case 6:
                return PlaybackException.CREATOR.fromBundle(bundle);
            case 7:
                return Rating.CREATOR.fromBundle(bundle);
            case 8:
                return Timeline.CREATOR.fromBundle(bundle);
            default:
                return Cue.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        // The analytics collector's initial listener-set callback, which does nothing.
    }

    @Override
    public void release() {
        // DrmSessionReference.EMPTY: there is nothing to release.
    }
}
