/*
 * Bundles a kind and two untyped values into one object that can act as an Rx consumer, a Qiniu
 * upload completion handler or an ExoPlayer listener event. As a consumer, first is a
 * ProductViewModel and second an IntRef of points. As an upload handler, first is a one-argument
 * finish callback and second a no-argument fail callback. As a listener event, first is an
 * EventTime and second is a decoder name, DecoderCounters or, for onEvents, the Player. Values
 * passed in the wrong order fail at run time in the casts.
 */
package app.editor.viewmodel;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import app.api.response.BaseResponse;
import util.ToastUtil;
import app.message2.RefreshEvent;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.IntRef;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;

// Shared callback class; which interface is used decides how first and second are read
public final class ListenerEventDispatcher implements Consumer, UpCompletionHandler, ListenerSet.IterationFinishedEvent, ListenerSet.Event {
   public final int kind;
   public final Object first;
   public final Object second;

   public ListenerEventDispatcher(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public void accept(Object value) {
      ProductViewModel viewModel = (ProductViewModel)this.first;
      IntRef pointCost = (IntRef)this.second;
      BaseResponse response = (BaseResponse)value;
      // Loading ends before the success check, so both branches leave the loading state.
      viewModel.finishLiveData.setValue(Unit.INSTANCE);
      if (response.isSuccess()) {
         viewModel.loadInfo();
         // The pair is always (1, points), and the points are read from the IntRef when the
         // response arrives.
         viewModel.getPointCostData().setValue(new Pair<>(1, pointCost.element));
         EventBus.getDefault().post(new RefreshEvent());
         ToastUtil.show(2131821622);
      } else {
         ToastUtil.show(2131821621);
      }

   }

   @Override
   public void complete(String key, ResponseInfo info, JSONObject result) {
      Function1 uploadFinish = (Function1)this.first;
      Function0 uploadFail = (Function0)this.second;
      // On success the key is appended to the file host setting and passed on. Any failure calls
      // the fail callback instead.
      if (info.isOK()) {
         // For example, the key avatar/a.png yields the base string followed directly by
         // avatar/a.png, with no separator added.
         uploadFinish.invoke(app.api.UnsafeSslConfig.getFileBaseUrl() + key);
      } else {
         uploadFail.invoke();
      }
   }

   @Override
   public void invoke(Object value) {
      // Kind 3 reports a released video decoder with its name; every other kind reports video
      // disabled with its counters.
      switch(this.kind) {
      case 3:
         ((AnalyticsListener)value).onVideoDecoderReleased((AnalyticsListener.EventTime)this.first, (String)this.second);
         return;
      default:
         ((AnalyticsListener)value).onVideoDisabled((AnalyticsListener.EventTime)this.first, (DecoderCounters)this.second);
         return;
      }

   }

   /**
    * Receives the flags gathered for one listener iteration and forwards them with the Player held
    * in second.
    */
   @Override
   public void invoke(Object value, FlagSet flags) {
      // The collector's own event times are private to it, so the events carry the flags only.
      ((AnalyticsListener)value).onEvents((Player)this.second, new AnalyticsListener.Events(flags, new android.util.SparseArray<>()));
   }
}
