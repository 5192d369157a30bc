/*
 * Observer for the upload screen whose job is picked by an action code fixed at construction. Code
 * 0 closes the loading dialog on a Unit event. Code 1 reacts to a UiState. On state 2 it gathers
 * the description, an optional activity id, the selected topic, the uploaded file and cover values
 * and a JSON summary of the drawing into an UploadBrivovanReq. It then posts that request through
 * the AnimApi Retrofit service and routes the results back into the view model. Any other code
 * takes a duration in milliseconds, loads the preview image and fills in the duration label.
 */
package app.media;

import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.api.UnsafeSslConfig;
import app.api.AnimApi;
import app.api.response.UploadBrivovanReq;
import app.basevm.UiState;
import app.brush10.AppSettings;
import app.brushes2.UploadDrawInfo;
import app.brivovan.list2.ActionHandler;
import app.mine.ActionCallback;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.bean.DrawInfo;
import cn.bririlia.animmaker.page.brivovan.activity.bean.ActivityBean;
import cn.bririlia.animmaker.page.upload.UploadActivity;

import com.google.gson.Gson;
import com.shuyu.textutillib.RichEditText;

import java.util.ArrayList;
import java.util.Objects;

import loading.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import ui.binding.ActivityUploadBinding;
import kotlin.Unit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import retrofit2.Retrofit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class UploadPublishObserver implements Observer {
   public final int action;
   public final UploadActivity activity;

   public UploadPublishObserver(UploadActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onChanged(Object o) {
      switch (action) {
         // dismiss loading
         case 0: {
            UploadActivity uploadActivity = this.activity;
            Unit unit = (Unit)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            LoadingDialog loadingDialog = uploadActivity.loadingDialog;
            if (loadingDialog != null) {
               loadingDialog.dismiss();
            }

            return;
         }
         // publish
         case 1: {
            UploadActivity uploadActivity = this.activity;
            UiState uiState = (UiState)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            int state = uiState.state;
            // State 2 builds and sends the publish request, state 3 shows a toast and closes the
            // loading dialog, and any other state is ignored.
            if (state == 2) {
               ActivityUploadBinding binding = uploadActivity.viewBinding;
               if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                  throw null;
               }

               // String.valueOf turns a null text into the four-letter string null instead of
               // failing.
               String description = String.valueOf(((RichEditText)binding.description).getText());
               // At most one activity id is sent, and the list stays empty when the activity holds
               // no ActivityBean.
               ArrayList<Long> activityIds = new ArrayList<>();
               ActivityBean activityBean = uploadActivity.activityBean;
               if (activityBean != null) {
                  activityIds.add(Long.valueOf(activityBean.getId()));
               }

               String publishing = uploadActivity.getString(2131821523);
               Intrinsics.checkNotNullExpressionValue(publishing, "getString(R.string.publishing)");
               uploadActivity.showLoading(publishing);
               DrawInfo drawInfo = uploadActivity.getDrawInfo();
               String empty = "";
               String drawInfoJson;
               // Without draw info, the request carries an empty string in place of the JSON.
               if (drawInfo == null) {
                  drawInfoJson = "";
               } else {
                  DrawInfo drawInfo1 = uploadActivity.getDrawInfo();
                  Intrinsics.checkNotNull(drawInfo1);
                  int drawCount = drawInfo1.getDrawCount();
                  DrawInfo drawInfo2 = uploadActivity.getDrawInfo();
                  Intrinsics.checkNotNull(drawInfo2);
                  // The total adds the delete count to the draw count. For example, 30 drawn plus
                  // 5 deleted gives 35.
                  int totalCount = drawInfo2.getDeleteCount() + drawCount;
                  DrawInfo drawInfo3 = uploadActivity.getDrawInfo();
                  Intrinsics.checkNotNull(drawInfo3);
                  int smallStickerCount = drawInfo3.getSmallStickerCount();
                  DrawInfo drawInfo4 = uploadActivity.getDrawInfo();
                  Intrinsics.checkNotNull(drawInfo4);
                  int bigStickerCount = drawInfo4.getBigStickerCount();
                  // Frame count, seconds and the background flag come from getters that return
                  // boxed values and are unboxed here. A null from any of them fails with a
                  // NullPointerException.
                  int frameCount = ((Number)uploadActivity.getFrameCount()).intValue();
                  int seconds = ((Number)uploadActivity.getSeconds()).intValue();
                  boolean hasBg = (Boolean)uploadActivity.getHasBg();
                  UploadDrawInfo uploadDrawInfo = new UploadDrawInfo(totalCount, smallStickerCount, bigStickerCount, frameCount, seconds, hasBg);
                  Gson gson = new Gson();
                  // Gson serialises the UploadDrawInfo fields into a JSON object string that is
                  // sent as one field of the request.
                  drawInfoJson = gson.toJson(uploadDrawInfo);
               }

               UploadViewModel viewModel = uploadActivity.getViewModel();
               Intrinsics.checkNotNullExpressionValue(drawInfoJson, "drawInfo1");
               Objects.requireNonNull(viewModel);
               ArrayList<Long> topicIds = new ArrayList<>();
               int selectedIndex = viewModel.getSelectedIndex();
               // A negative index means no topic is selected. That is allowed only when the topic
               // list is empty; otherwise a toast is shown and nothing is sent.
               if (selectedIndex <= -1) {
                  if (!viewModel.getMediaItems().isEmpty()) {
                     Toast.makeText(App.Companion.getApp(), 2131821487, 0).show();
                     return;
                  }
               } else {
                  // With a valid index, exactly one topic id is sent, taken from the item at that
                  // index.
                  topicIds.add(Long.valueOf(viewModel.getMediaItems().get(selectedIndex).getId()));
               }

               String fileUrl = viewModel.getUploadedUrl();
               String coverUrl = viewModel.getCompressedPath();
               // The type field is audio when the view model's hasAudio flag is set, and empty
               // otherwise.
               String type = viewModel.hasAudio ? "audio" : empty;
               AppSettings.getInstance(App.Companion.getApp());
               // The token saved under the key token is read, or an empty string if none is
               // stored, and goes into the request.
               String token = AppSettings.getString("token", "");
               boolean compress = viewModel.compress;
               UploadBrivovanReq request = new UploadBrivovanReq(fileUrl, coverUrl, type, description, activityIds, token, compress, topicIds, drawInfoJson);
               Retrofit retrofit = UnsafeSslConfig.retrofit;
               // UnsafeSslConfig.retrofit must be set before publishing, because a null client ends in
               // an exception.
               if (retrofit == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                  throw null;
               }

               Object service = retrofit.create(AnimApi.class);
               Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
               // subscribeOn runs the network call on the io scheduler, and observeOn delivers
               // results on the main thread. The order of these two calls does not change that.
               Observable observable = ((AnimApi)service).uploadBrivovan(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
               // Success and error go to callbacks bound to the view model with codes 17 and 18,
               // while completion and subscription use empty RxJava handlers.
               ActionHandler onNext = new ActionHandler(viewModel, 17);
               ActionCallback onError = new ActionCallback(viewModel, 18);
               Action onComplete = Functions.EMPTY_ACTION;
               Consumer onSubscribe = Functions.emptyConsumer();
               observable.subscribe(new LambdaObserver<>(onNext, onError, onComplete, onSubscribe));
            } else if (state == 3) {
               Toast.makeText(uploadActivity, 2131821051, 0).show();
               uploadActivity.dismissLoading();
            }

            return;
         }
         // selected media duration
         default: {
            UploadActivity uploadActivity = this.activity;
            Long duration = (Long)o;
            int defaultCode = UploadActivity.DEFAULT_CODE;
            Intrinsics.checkNotNullParameter(uploadActivity, "this$0");
            // Glide loads the preview from the media path already stored in the view model. The
            // observed value supplies only the duration.
            RequestBuilder<Drawable> requestBuilder = Glide.with(uploadActivity).load(uploadActivity.getViewModel().getVideoPath());
            ActivityUploadBinding binding = uploadActivity.viewBinding;
            if (binding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
               throw null;
            }

            requestBuilder.into(binding.preview);
            UploadViewModel viewModel = uploadActivity.getViewModel();
            // Only MP4 media show a length. Milliseconds are divided by 1000 with truncation, so
            // 65900 ms shows as 65 followed by a fixed suffix.
            if (viewModel.isMp4(uploadActivity.getViewModel().getVideoPath())) {
               ActivityUploadBinding binding1 = uploadActivity.viewBinding;
               if (binding1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                  throw null;
               }

               TextView durationText = (TextView)binding1.durationText;
               long durationSeconds = duration.longValue() / 1000L;
               StringBuilder builder = new StringBuilder();
               builder.append(durationSeconds);
               builder.append("\u79d2");
               durationText.setText(builder.toString());
            } else {
               // Media that are not MP4 get a fixed resource text instead of a duration.
               ActivityUploadBinding binding1 = uploadActivity.viewBinding;
               if (binding1 == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                  throw null;
               }

               ((TextView)binding1.durationText).setText(uploadActivity.getString(2131821447));
            }

            return;
         }
      }

   }
}
