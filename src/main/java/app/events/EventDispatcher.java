/*
 * Adapts one object to two callback interfaces and picks its behaviour by kind. invoke forwards a
 * stored event time and payload to an AnalyticsListener. accept reacts to a BaseResponse by
 * updating the target view model, settings, the default EventBus and a toast. target and payload
 * are set once and cast per kind when a callback runs, so the kind must match the objects passed
 * in. Kinds 4 and 5 belong to invoke and kinds 0 to 2 to accept, and each switch sends every other
 * kind to its default branch.
 */
package app.events;

import app.api.response.BaseResponse;
import app.basevm.BaseViewModel;
import app.brush10.AppSettings;
import app.editor.viewmodel.ProductViewModel;
import app.headframe.ui.HeadFrameViewModel;
import app.message2.BindPhoneNumberSuccessMessage;
import app.message2.DismissCommentFrameMessage;
import app.message2.ProductUpdatedMessage;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.HeadFrame;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ListenerSet;

import kotlin.Pair;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Ref;

/**
 * One class serves two roles chosen by kind. As a ListenerSet event it forwards player analytics,
 * and as a Consumer it handles a server response for a view model. The constructor takes target,
 * payload, kind in that order, which differs from the field order.
 */
public final class EventDispatcher implements Consumer, ListenerSet.Event {
    /**
     * Selects the branch in both callbacks. Each method has a default branch, so a kind meant for
     * the other interface still runs this default branch. That branch casts target and payload to
     * its own types and throws ClassCastException when they differ.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public EventDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // ListenerSet calls this once per listener. Kind 4 delivers metadata and kind 5 an
        // audio-disabled notice with decoder counters. Any other kind reports an audio codec
        // error, so payload must then be an Exception.
        switch (this.kind) {
            case 4:
                ((AnalyticsListener) obj).onMetadata((AnalyticsListener.EventTime) this.target, (Metadata) this.payload);
                return;
            case 5:
                ((AnalyticsListener) obj).onAudioDisabled((AnalyticsListener.EventTime) this.target, (DecoderCounters) this.payload);
                return;
            default:
                ((AnalyticsListener) obj).onAudioCodecError((AnalyticsListener.EventTime) this.target, (Exception) this.payload);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                PhoneBindViewModel phoneBindViewModel = (PhoneBindViewModel) obj3;
                String phoneNumber = (String) obj2;
                BaseResponse baseResponse = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(phoneBindViewModel, "this$0");
                Intrinsics.checkNotNullParameter(phoneNumber, "$phoneNumber");
                // Marks the request as finished before the success check, so observers see it on
                // failure as well as on success.
                phoneBindViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse.isSuccess()) {
                    // On success both settings are written before the message is posted and before
                    // bindDone fires.
                    String str2 = phoneBindViewModel.phone;
                    Intrinsics.checkNotNullParameter(str2, "value");
                    AppSettings.getInstance(App.Companion.getApp());
                    AppSettings.putString("token", str2);
                    AppSettings.getInstance(App.Companion.getApp());
                    AppSettings.putString("phoneNumber", phoneNumber);
                    EventBus.getDefault().post(new BindPhoneNumberSuccessMessage(phoneNumber));
                    phoneBindViewModel.getBindDone().setValue(Unit.INSTANCE);
                    return;
                }
                // A failure shows one toast and leaves settings, the EventBus and bindDone
                // untouched.
                ToastUtil.show(2131821657);
                return;
            case 1:
                ProductViewModel productViewModel = (ProductViewModel) obj3;
                String avatar = (String) obj2;
                BaseResponse baseResponse2 = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(productViewModel, "this$0");
                Intrinsics.checkNotNullParameter(avatar, "$avatar");
                productViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse2.isSuccess()) {
                    // The avatar string is published only after the server accepts it, so
                    // observers never receive a rejected value.
                    productViewModel.getAvatarData().setValue(avatar);
                    ToastUtil.show(2131821622);
                    return;
                } else {
                    ToastUtil.show(2131821621);
                    return;
                }
            case 2:
                ProductViewModel productViewModel2 = (ProductViewModel) obj3;
                // pointCost is a mutable holder whose element is read only when the response
                // arrives, so any change made after construction is what gets published; for
                // example, element 30 becomes Pair(2, 30).
                Ref.IntRef pointCost = (Ref.IntRef) obj2;
                BaseResponse baseResponse3 = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(productViewModel2, "this$0");
                Intrinsics.checkNotNullParameter(pointCost, "$bi");
                productViewModel2.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse3.isSuccess()) {
                    productViewModel2.loadInfo();
                    // The pair holds the color type (2, comment) and the point cost.
                    productViewModel2.getPointCostData().setValue(new Pair<>(2, pointCost.element));
                    EventBus.getDefault().post(new ProductUpdatedMessage());
                    ToastUtil.show(2131821622);
                    return;
                } else {
                    ToastUtil.show(2131821621);
                    return;
                }
            default:
                // Any kind outside 0 to 2 lands here, so target must be a HeadFrameViewModel and
                // payload a HeadFrame.
                BaseViewModel headFrameViewModel = (HeadFrameViewModel) obj3;
                HeadFrame headFrame = (HeadFrame) obj2;
                BaseResponse baseResponse4 = (BaseResponse) obj;
                Intrinsics.checkNotNullParameter(headFrameViewModel, "this$0");
                Intrinsics.checkNotNullParameter(headFrame, "$data");
                headFrameViewModel.finishLiveData.setValue(Unit.INSTANCE);
                if (baseResponse4.isSuccess()) {
                    // Only the HeadFrame's id is passed on to subscribers.
                    EventBus.getDefault().post(new DismissCommentFrameMessage(headFrame.getId()));
                    ToastUtil.show(2131821431);
                    return;
                } else {
                    ToastUtil.show(2131821430);
                    return;
                }
        }
    }
}
