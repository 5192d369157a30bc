/*
 * Handles four click actions on the work detail page, chosen by kind: opening the author's home
 * page, showing a drawing-analysis dialog, closing the comment panel and posting the typed
 * comment. Posting builds a request from the comment field, the work id, the view model's reply
 * target and the stored token. The request runs on an io thread, its result goes to
 * FavoriteResultConsumer and any error to StateResetConsumer, and the comment list opens straight
 * away.
 */
package app.brivovan.detail;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.api.AnimApi;
import app.api.UnsafeSslConfig;
import app.api.response.BrivovanListsResp;
import app.brush10.AppSettings;
import app.util.MathUtils;
import app.dialog4.ConfirmDialog;
import app.brushes2.UploadDrawInfo;
import io.reactivex.rxjava3.schedulers.Schedulers;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.brivovan_detail.BrivovanDetailActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import com.umeng.analytics.MobclickAgent;
import retrofit2.Retrofit;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import ui.binding.PlayerViewBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class ProfileAndCommentClickListener implements View.OnClickListener {
    /**
     * 0 opens the author's home, 1 shows the analysis, 2 closes the comments, and every other
     * value posts a comment.
     */
    public final int kind;
    public final BrivovanDetailActivity activity;

    public ProfileAndCommentClickListener(BrivovanDetailActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The true value in the empty-text test.
        int flag = 1;
        // kind selects which of the detail page's click actions runs
        switch (this.kind) {
            case 0: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                BrivovanListsResp.Brivovan brivovan = activity.data;
                if (brivovan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                // Built the same way as in BackAndUserHomeClickListener: the author's name, avatar
                // and user id, passed to UserHomeActivity under "data".
                SearchInfoResp.User user = new SearchInfoResp.User("", "", "", 0, "");
                user.setName(brivovan.getAuthor());
                user.setAvatar(brivovan.getAvatar());
                user.setOpenid(brivovan.getUserid());
                Intent intent = new Intent(activity, UserHomeActivity.class);
                intent.putExtra("data", user);
                activity.startActivity(intent);
                return;
            }
            case 1: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "view_analysis");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Holds the drawing statistics; when they are null the click only logs analytics
                // and shows nothing.
                UploadDrawInfo uploadDrawInfo = activity.dialog;
                if (uploadDrawInfo != null) {
                    // draw_info gets the stroke, small and big sticker and frame counts, the duration,
                    // and one of two fixed strings for whether the canvas has a background.
                    String string = activity.getString(R.string.draw_info, Integer.valueOf(uploadDrawInfo.getDrawCount()), Integer.valueOf(uploadDrawInfo.getSmallStickerCount()), Integer.valueOf(uploadDrawInfo.getBigStickerCount()), Integer.valueOf(uploadDrawInfo.getFrameCount()),
                            Integer.valueOf(uploadDrawInfo.getTimeL()), uploadDrawInfo.getHasBg() ? "\u6709" : "\u65e0");
                    Intrinsics.checkNotNullExpressionValue(string, "getString(\n             \u2026\u6709\" else \"\u65e0\"\n            )");
                    // Title, message, button text, listener and margin are all set before show.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    String title = activity.getString(R.string.project_analysis);
                    Intrinsics.checkNotNullExpressionValue(title, "this@BrivovanDetailActivity\u2026.string.project_analysis)");
                    confirmDialog.title = title;
                    confirmDialog.message = string;
                    String buttonText = activity.getString(R.string.text_confirm);
                    Intrinsics.checkNotNullExpressionValue(buttonText, "this@BrivovanDetailActivity\u2026ng(R.string.text_confirm)");
                    confirmDialog.buttonText = buttonText;
                    // The close listener receives the dialog it belongs to.
                    confirmDialog.listener = new DialogCloseListener(confirmDialog);
                    // Converts 15 dp to pixels, rounded: density 2.0 gives 30.5, which becomes 30,
                    // and density 3.0 gives 45.
                    confirmDialog.margin = (int) (App.Companion.getApp().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                    confirmDialog.show(activity.getSupportFragmentManager(), "connect");
                    return;
                }
                return;
            }
            case 2: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                // Hides the comment panel and its mask, then asks the activity to keep the screen
                // on.
                binding.commentLayout.root.setVisibility(View.GONE);
                binding.commentMask.setVisibility(View.GONE);
                activity.keepScreenOn(true);
                return;
            }
            default: {
                BrivovanDetailActivity activity = this.activity;
                int defaultIndex = BrivovanDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                PlayerViewBinding binding = activity.viewBinding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
                String text = binding.etComment.getText().toString();
                // Empty text shows please_input_text and returns, so the field, the reply target
                // and the server are untouched. Only the length is tested, so a comment of spaces
                // is still sent.
                if ((text.length() != 0 ? 0 : flag) != 0) {
                    Toast.makeText(activity, R.string.please_input_text, 0).show();
                    return;
                }
                // The field is cleared before sending, while the text stays in the local variable.
                // The reply target stays on the view model.
                binding.etComment.setHint(R.string.say_something);
                binding.etComment.setText("");
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "post_comments");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BrivovanDetailViewModel viewModel = activity.getViewModel();
                BrivovanListsResp.Brivovan brivovan = activity.data;
                if (brivovan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mData");
                    throw null;
                }
                long id = brivovan.getId();
                Objects.requireNonNull(viewModel);
                // Null reply fields are sent as "", which the request carries for a comment with
                // no reply target.
                String replyToId = viewModel.replyToId;
                if (replyToId == null) {
                    replyToId = "";
                }
                String replyToName = viewModel.replyToName;
                if (replyToName == null) {
                    replyToName = "";
                }
                // The shared Retrofit instance must be set before posting; when it is unset the
                // Kotlin helper throws and nothing is sent.
                Retrofit retrofit = UnsafeSslConfig.retrofit;
                if (retrofit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                    throw null;
                }
                Object service = retrofit.create(AnimApi.class);
                Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(AnimApi::class.java)");
                // subscribeOn(io) makes the request run on an io thread whatever its position in
                // the chain, and observeOn(mainThread) delivers results on the main thread, where
                // LiveData.setValue must be called.
                Observable observable = ((AnimApi) service).postComment(id, text, replyToId, replyToName, AppSettings.getString("token", ""))
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                // Kind 0 reports through followStateLiveData and reloads this work's comments on
                // success. Errors go to StateResetConsumer with kind 2.
                FavoriteResultConsumer resultConsumer = new FavoriteResultConsumer(viewModel, id, 0);
                StateResetConsumer errorConsumer = new StateResetConsumer(viewModel, 2);
                Action onComplete = Functions.EMPTY_ACTION;
                // Completion and subscription callbacks are empty; only the result and error
                // consumers act.
                observable.subscribe(new LambdaObserver<>(resultConsumer, errorConsumer, onComplete, Functions.emptyConsumer()));
                // Opens the comment list right after subscribing, before the reply arrives; the
                // reload follows when the result consumer sees success.
                activity.showComments();
                return;
            }
        }
    }
}
