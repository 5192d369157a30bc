/*
 * Routes callbacks from many screens through one object. The caller builds it with a target (a
 * screen, dialog or view model) and an integer id, then registers it as a LiveData observer,
 * RxJava consumer, switch, activity-result, refresh, load-more or tab listener, and the framework
 * calls the matching method. Each method switches on $id, casts $target to the type that id stands
 * for and runs that handler, and a default branch takes every id not listed. onLoadMore and
 * onConfigureTab ignore $id. The id, the callback method and the target's type must agree, or the
 * cast throws ClassCastException.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import about.actions.UpgradeViewModel;

import ai.task.ImportSvgTask;

import app.api.response.BaseResponse;
import app.api.response.BrivovanListsResp;
import app.api.response.UserInfoResp;
import app.api.response.VerifyResponse;
import app.apply.ApplyViewModel;
import app.basevm.UiState;
import app.brushes2.ExportAudioClip;
import app.brushes2.ExportTimeline;
import app.edit.listener.StickerViewController;
import explore.list.CategoryFragment;
import app.comment.CommentViewModel;
import app.melberio.MelbeRioFragment;
import app.detail.CollectionDetailViewModel;
import app.dialog.HeadFrameConfirmDialog;
import app.dialog3.SingleButtonDialog;
import app.dialog4.PenSettingsDialog;
import app.dispatch.BrivovanViewModel;
import app.message2.RefreshCollectionListsMessage;
import app.message2.HeadFrameChangedEvent;
import app.events.PhoneBindViewModel;
import app.generate.GenerateViewModel;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.brivovan.BrivovanFragment;
import app.telrino.RenlaVikFragment;
import app.message.MessageViewModel;
import app.mine.MineFragment;
import app.net.FollowFragment;
import app.net.FollowViewModel;
import app.oldproject.OldProjectViewModel;
import app.oldproject.RefreshProjectsCoroutine;
import app.submit.SubmitViewModel;
import app.works.WorksViewModel;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.UpgradeInfo;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.create_video.timeline.AudioTrackView;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.history.old.OldProjectActivity;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import app.brush10.AppSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import databinding.ActivityCreateVideoBinding;
import ui.binding.BrivovanBinding;
import ui.binding.MainActivityBinding;
import ui.binding.RefreshListBinding;
import ui.binding.RefreshListVariantBinding;
import ui.binding.ScreenBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import loading.LoadingDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Shared callback object; {@code $id} selects which screen's handler runs for {@code $target}.
 */
public final class CallbackRouter implements Observer, Consumer, SwitchButton.OnCheckedChangeListener,
        ActivityResultCallback, OnLoadMoreListener, OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Chooses the branch inside each callback method. Each value named in a case belongs to one
     * method only, and any value not named takes that method's default branch. So one router can
     * suit one callback method and fail its cast in another.
     */
    public final int $id;
    /**
     * The object every handler acts on, kept as Object and cast per id. The final field holds it
     * for as long as this router is referenced, so a registered router keeps its activity or
     * fragment reachable.
     */
    public final Object $target;

    /**
     * The target comes first and the id second, the reverse of the field order. Nothing is checked
     * here, so a null target only fails later, when a callback's checkNotNullParameter throws.
     */
    public CallbackRouter(Object $target, int $id) {
        this.$id = $id;
        this.$target = $target;
    }

    /**
     * For the switch listener, id 4 copies the checked state into the pen dialog's smoothLines
     * flag. Every other id sets axis movement on the sticker view of a StickerViewController, so
     * true enables it and false disables it.
     */
    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        switch ($id) {
            case 4:
                {
                    PenSettingsDialog dialog = (PenSettingsDialog) $target;
                    // checkNotNullParameter throws if the target is null. A router built with a
                    // null target therefore fails here, before the field write.
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // Only the flag is written; this handler triggers no redraw and no save.
                    dialog.smoothLines = isChecked;
                    return;
                }
            default:
                {
                    StickerViewController dialog = (StickerViewController) $target;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // The controller's binding must already exist when the switch is toggled,
                    // since the sticker view is reached through getBinding().
                    dialog.getBinding().stickerView.setAxisMove(isChecked);
                    return;
                }
        }
    }

    /**
     * For the RxJava consumer, most ids receive a response object, cast it to the type that id
     * expects and map it to a UiState or event on the target. Ids 7, 10, 12, 19 and the default
     * branch never read the value, so any emitted type works for them.
     */
    @Override
    public void accept(Object value) {
        switch ($id) {
            case 1:
                {
                    CollectionDetailViewModel viewModel = (CollectionDetailViewModel) $target;
                    BaseResponse response = (BaseResponse) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // Wherever this class sets or reads a UiState, 2 goes with success and 3 with
                    // failure. Both carry a null payload here, so observers of requestState learn
                    // only the outcome.
                    if (response.isSuccess()) {
                        viewModel.requestState.setValue(new UiState<>(2, null));
                    } else {
                        viewModel.requestState.setValue(new UiState<>(3, null));
                    }
                    return;
                }
            case 3:
                {
                    CollectionDetailViewModel viewModel = (CollectionDetailViewModel) $target;
                    BaseResponse response = (BaseResponse) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // refreshRequests is set before the outcome is checked, so it is emitted for
                    // both success and failure.
                    viewModel.refreshRequests.setValue(Unit.INSTANCE);
                    if (response.isSuccess()) {
                        // On success the bus event goes out before exportRequests, so listeners
                        // outside this view model hear of the change no later than its own
                        // observers.
                        util.ToastUtil.show(2131820993);
                        EventBus.getDefault().post(new RefreshCollectionListsMessage());
                        viewModel.getExportRequests().setValue(Unit.INSTANCE);
                    } else {
                        // The failure path shows a message but neither posts the bus event nor
                        // sets exportRequests.
                        util.ToastUtil.show(2131820996);
                    }
                    return;
                }
            case 5:
                {
                    SubmitViewModel viewModel = (SubmitViewModel) $target;
                    BaseResponse response = (BaseResponse) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    if (response.isSuccess()) {
                        // This applies the same success and failure mapping as id 1, this time to
                        // submitState.
                        viewModel.submitState.setValue(new UiState<>(2, null));
                    } else {
                        viewModel.submitState.setValue(new UiState<>(3, null));
                    }
                    return;
                }
            case 6:
                {
                    HeadFrameConfirmDialog dialog = (HeadFrameConfirmDialog) $target;
                    BaseResponse response = (BaseResponse) value;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // The loading dialog is closed before the result is examined, so it closes on
                    // both outcomes. A null field is skipped.
                    LoadingDialog loading = dialog.loadingDialog;
                    if (loading != null) {
                        loading.dismiss();
                    }
                    if (response.isSuccess()) {
                        util.ToastUtil.show(2131820993);
                        EventBus.getDefault().post(new HeadFrameChangedEvent());
                        // The dialog closes only after a successful response; after a failure
                        // toast it stays open.
                        dialog.dismiss();
                    } else {
                        util.ToastUtil.show(2131820996);
                    }
                    return;
                }
            case 7:
                {
                    HeadFrameInfoDialog dialog = (HeadFrameInfoDialog) $target;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    // The value is never read. Every emission closes the progress dialog if one is
                    // set and shows the same message resource as the failure paths of ids 3 and 6.
                    LoadingDialog loading = dialog.progressDialog;
                    if (loading != null) {
                        loading.dismiss();
                    }
                    util.ToastUtil.show(2131820996);
                    return;
                }
            case 8:
                {
                    PhoneBindViewModel viewModel = (PhoneBindViewModel) $target;
                    VerifyResponse response = (VerifyResponse) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    if (response.isSuccess()) {
                        // A successful response must carry a result. A null result throws
                        // UninitializedPropertyAccessException naming "result", and the throw null
                        // after it is never reached.
                        VerifyResponse.Verify verifyResult = response.result;
                        if (verifyResult == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("result");
                            throw null;
                        }
                        // verifyResult is stored before verifiedEvent is set, so an observer
                        // reacting to the event already sees the new result. On a failed response
                        // neither changes and no event fires.
                        viewModel.verifyResult = verifyResult;
                        viewModel.verifiedEvent.setValue(Unit.INSTANCE);
                    }
                    return;
                }
            case 9:
                {
                    UpgradeViewModel viewModel = (UpgradeViewModel) $target;
                    UpgradeInfo info = (UpgradeInfo) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // The same order applies here: upgradeInfo is written first, so upgradeEvent
                    // observers read the fresh info.
                    viewModel.upgradeInfo = info;
                    viewModel.upgradeEvent.setValue(Unit.INSTANCE);
                    return;
                }
            case 10:
                {
                    WorksViewModel viewModel = (WorksViewModel) $target;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // The value is ignored and only a failure state with a null payload is posted.
                    viewModel.worksState.setValue(new UiState<>(3, null));
                    return;
                }
            case 12:
                {
                    GenerateViewModel viewModel = (GenerateViewModel) $target;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // finishEvent is set and the toast shown on every emission, whatever the value
                    // holds.
                    viewModel.finishEvent.setValue(Unit.INSTANCE);
                    util.ToastUtil.show(2131821842);
                    return;
                }
            case 19:
                {
                    FollowViewModel viewModel = (FollowViewModel) $target;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // The value is ignored. The failure state carries EmptyList.INSTANCE as its payload
                    // instead of null.
                    viewModel.getUsers().setValue(new UiState<>(3, EmptyList.INSTANCE));
                    return;
                }
            case 22:
                {
                    ApplyViewModel viewModel = (ApplyViewModel) $target;
                    BaseResponse response = (BaseResponse) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    if (response.isSuccess()) {
                        viewModel.applyState.setValue(new UiState<>(2, null));
                    } else {
                        // Unlike ids 1 and 5, the failure state carries getMsg() as its payload,
                        // giving observers the server's message text. A success state has no
                        // payload.
                        viewModel.applyState.setValue(new UiState<>(3, response.getMsg()));
                    }
                    return;
                }
            case 25:
                {
                    BrivovanViewModel viewModel = (BrivovanViewModel) $target;
                    BrivovanListsResp response = (BrivovanListsResp) value;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    // On success getResult() is used twice without a null check, so a success
                    // response must carry data.
                    if (response.isSuccess()) {
                        // The total is the single format argument of the string resource; for
                        // example, a total of 12 is inserted as 12. The toast is built on the
                        // application context rather than on a screen.
                        Toast.makeText(App.Companion.getApp(),
                                App.Companion.getApp().getString(2131821332,
                                        Integer.valueOf(response.getResult().getTotal())),
                                Toast.LENGTH_SHORT).show();
                        // The lists are copied into a new ArrayList. Adding to or removing from
                        // the response's list therefore does not change the list held in
                        // pageState, and the reverse also holds.
                        ArrayList list = new ArrayList<>();
                        list.addAll(response.getResult().getLists());
                        viewModel.getPageState().setValue(new UiState<>(2, list));
                    } else {
                        // A failed page posts a failure state with no payload and shows no toast.
                        viewModel.getPageState().setValue(new UiState<>(3, null));
                    }
                    return;
                }
            default:
                {
                    // Every id not listed above reaches this branch. It ignores the value and
                    // posts a failure state with a null payload to the messages LiveData, and the
                    // target must be a MessageViewModel or the cast throws.
                    MessageViewModel viewModel = (MessageViewModel) $target;
                    Intrinsics.checkNotNullParameter(viewModel, "this$0");
                    viewModel.getMessagesLiveData().setValue(new UiState<>(3, null));
                    return;
                }
        }
    }

    /**
     * For the activity-result callback, id 11 passes a returned URI to ImportSvgTask. Every other
     * id adds a chosen audio clip to the CreateVideoActivity timeline.
     */
    @Override
    public void onActivityResult(Object result) {
        switch ($id) {
            case 11:
                {
                    AiComponentActivity activity = (AiComponentActivity) $target;
                    ActivityResult res = (ActivityResult) result;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The result code is not checked here. The branch acts only when the returned
                    // intent carries a data URI, so a result with no intent or no URI does
                    // nothing.
                    Intent data = res.getData();
                    Uri uri;
                    if (data == null) {
                        uri = null;
                    } else {
                        uri = data.getData();
                    }
                    if (uri != null) {
                        // The task runs in the activity's lifecycleScope with default start. It is
                        // scheduled at once and cancelled if the activity's lifecycle is destroyed
                        // before it finishes.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ImportSvgTask(activity, uri).run(continuation));
                    }
                    return;
                }
            default:
                {
                    CreateVideoActivity activity = (CreateVideoActivity) $target;
                    ActivityResult res = (ActivityResult) result;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // -1 is Activity.RESULT_OK. Any other code leaves the timeline unchanged.
                    if (res.getResultCode() == -1) {
                        Intent data = res.getData();
                        String selectedPath;
                        if (data == null) {
                            selectedPath = null;
                        } else {
                            selectedPath = data.getStringExtra("clip_path");
                        }
                        // A missing, empty or whitespace-only clip_path is ignored, and so is a
                        // result that arrives while timelineData is still null.
                        if (selectedPath != null && !StringsKt.isBlank(selectedPath)) {
                            ExportTimeline timeline = activity.timelineData;
                            if (timeline != null) {
                                // The measured media length is cast to int and a negative result
                                // is clamped to 0. A negative measurement therefore gives a
                                // zero-length clip unless clip_to overrides it.
                                int rawDuration = (int) app.util.MathUtils.getMediaDuration(selectedPath);
                                long durationMs = rawDuration < 0 ? 0 : rawDuration;
                                // A clip trimmed on the clip screen (clip_from/clip_to in seconds) plays only that range.
                                long offsetMs = data.getIntExtra("clip_from", 0) * 1000L;
                                // For example, clip_from 5 and clip_to 12 give offsetMs 5000 and
                                // durationMs 12000 - 5000 = 7000. Without clip_to the measured
                                // length is kept with the same 5000 offset, and without clip_from
                                // the offset is 0.
                                if (data.hasExtra("clip_to")) durationMs = data.getIntExtra("clip_to", 0) * 1000L - offsetMs;
                                ActivityCreateVideoBinding viewBinding = activity.viewBinding;
                                if (viewBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                    throw null;
                                }
                                // The clip starts at the timeline's current position but no later
                                // than its last millisecond. With a total of 10000 and a position
                                // of 12000 it starts at 9999. A total of 0 gives max(0, -1) = 0,
                                // so any non-negative position inserts at 0.
                                long insertStartMs = RangesKt.coerceAtMost(viewBinding.timelineView.getCurrentPositionMs(), Math.max(0L, timeline.getTotalDurationMs() - 1L));
                                List<ExportAudioClip> clips = timeline.audios;
                                Intrinsics.checkNotNullParameter(clips, "clips");
                                // first of the three audio rows that has room for the new clip
                                int audioTrack = 0;
                                while (true) {
                                    if (audioTrack >= 3) {
                                        audioTrack = -1;
                                        break;
                                    }
                                    // Rows are tried in the order 0, 1, 2. For example, if the
                                    // span from insertStartMs for durationMs collides in row 0 but
                                    // fits in row 1, the loop stops with audioTrack 1. If no row
                                    // fits, the loop ends with -1.
                                    if (AudioTrackView.Companion.isSpaceFree(clips, audioTrack, insertStartMs, durationMs, -1L)) {
                                        break;
                                    }
                                    audioTrack++;
                                }
                                // When all three rows are taken, the user gets a toast, the method
                                // returns and no clip is added.
                                if (audioTrack == -1) {
                                    Toast.makeText(activity, R.string.timeline_row_full, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The id comes from System.nanoTime(), and the same id is used
                                // below to select the clip on the timeline.
                                ExportAudioClip clip = new ExportAudioClip(System.nanoTime(), selectedPath, insertStartMs,
                                        durationMs, 1.0f, 0L, 0L, audioTrack, 0L, 0L, false, null);
                                clip.sourceDurationMs = durationMs;
                                clip.setSourceOffsetMs(offsetMs);
                                // After these writes the source offset is offsetMs and
                                // sourceDurationMs is offsetMs + durationMs. With the 5000 and
                                // 7000 example that is 12000, the clip_to point in the source.
                                clip.sourceDurationMs = offsetMs + durationMs;
                                // The clip is appended to timeline.audios first, so the selection,
                                // progress display and refresh below run with it already in the
                                // list.
                                timeline.audios.add(clip);
                                ActivityCreateVideoBinding binding = activity.viewBinding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                    throw null;
                                }
                                // Selecting the new clip and clearing the frame selection leaves
                                // the new clip selected and no frame selected before
                                // showClipProgress and refreshTimeline run.
                                binding.timelineView.setSelectedClipId(clip.id);
                                ActivityCreateVideoBinding binding1 = activity.viewBinding;
                                if (binding1 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                    throw null;
                                }
                                binding1.timelineView.setSelectedFrameId(null);
                                activity.showClipProgress(clip);
                                activity.refreshTimeline();
                                return;
                            }
                        }
                    }
                    return;
                }
        }
    }

    /**
     * This load-more listener serves only BrivovanFragment. $id is not consulted, so any router
     * registered here must carry that fragment.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        BrivovanFragment fragment = (BrivovanFragment) $target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(layout, "it");
        // If more pages remain, the next one is requested with fetchPage(false). Otherwise the user
        // is told the list has ended, and nothing more is loaded.
        if (fragment.getBrivovanViewModel().getHasMore()) {
            fragment.getBrivovanViewModel().fetchPage(false);
        } else {
            Toast.makeText(fragment.requireContext(), R.string.brivovan_reached_bottom, Toast.LENGTH_SHORT).show();
            BrivovanBinding viewBinding = fragment.viewBinding;
            if (viewBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
            // Only this branch stops the load-more indicator; the fetchPage branch leaves it
            // running as far as this method is concerned.
            viewBinding.refreshLayout.finishLoadMore();
        }
    }

    /**
     * For pull-to-refresh, id 20 reloads the old-projects list and every other id refreshes a
     * CategoryFragment.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        switch ($id) {
            case 20:
                {
                    OldProjectActivity activity = (OldProjectActivity) $target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(layout, "it");
                    OldProjectViewModel viewModel = activity.getViewModel();
                    // The project list is emptied on the calling thread before the launch, so it
                    // is already empty when RefreshProjectsCoroutine starts on the IO dispatcher.
                    viewModel.projects.clear();
                    // Because it runs in viewModelScope, the work is cancelled when the view model
                    // is cleared, not when the activity is recreated.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RefreshProjectsCoroutine(viewModel));
                    return;
                }
            default:
                {
                    CategoryFragment fragment = (CategoryFragment) $target;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    Intrinsics.checkNotNullParameter(layout, "it");
                    // Uses requestData(true), while its load-more path uses requestData(false).
                    fragment.getViewModel().requestData(true);
                    return;
                }
        }
    }

    /**
     * For the LiveData observer, ids 2, 14, 15 and 16 react to any emission without reading it,
     * and id 0 reads a Boolean. Ids 18, 21 and 26 act on UiState codes 2 and 3 only, while the
     * default branch treats every code other than 2 as a reset.
     */
    @Override
    public void onChanged(Object o) {
        switch ($id) {
            case 0:
                {
                    MainActivity activity = (MainActivity) $target;
                    Boolean visible = (Boolean) o;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    MainActivityBinding binding = activity.mMainActivityBinding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                        throw null;
                    }
                    LinearLayout bottomBar = binding.bottomBar;
                    Intrinsics.checkNotNullExpressionValue(visible, "it");
                    // 0 is View.VISIBLE and 8 is View.GONE, so the hidden bar gives up its space.
                    // A null Boolean fails the checkNotNullExpressionValue above before any view
                    // changes.
                    bottomBar.setVisibility(visible.booleanValue() ? 0 : 8);
                    MainActivityBinding binding1 = activity.mMainActivityBinding;
                    if (binding1 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMainActivityBinding");
                        throw null;
                    }
                    // The divider follows the same flag, so the bar and divider are always shown
                    // or hidden together.
                    binding1.bottomDivider.setVisibility(visible.booleanValue() ? 0 : 8);
                    return;
                }
            case 2:
                {
                    CollectionDetailActivity activity = (CollectionDetailActivity) $target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The emitted value is ignored, and any emission closes the loading dialog if
                    // one is set.
                    LoadingDialog loading = activity.getLoadingDialog();
                    if (loading != null) {
                        loading.dismiss();
                    }
                    return;
                }
            case 14:
                {
                    FrameManagerActivity activity = (FrameManagerActivity) $target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // As with id 15, any emission only dismisses the loading UI.
                    activity.dismissLoading();
                    return;
                }
            case 15:
                {
                    UploadAvatarFrameActivity activity = (UploadAvatarFrameActivity) $target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.dismissLoading();
                    return;
                }
            case 16:
                {
                    UploadCommentFrameActivity activity = (UploadCommentFrameActivity) $target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The value is ignored. Each emission builds a new single-button dialog from
                    // three strings: the upload_comment_frame_success text, the
                    // upload_avatar_subtitle text and the got_it button label.
                    String onConfirmText = activity.getString(cn.bririlia.animmaker.R.string.upload_comment_frame_success);
                    Intrinsics.checkNotNullExpressionValue(onConfirmText, "getString(R.string.upload_comment_frame_success)");
                    String confirm = activity.getString(cn.bririlia.animmaker.R.string.upload_avatar_subtitle);
                    Intrinsics.checkNotNullExpressionValue(confirm, "getString(R.string.upload_avatar_subtitle)");
                    String button = activity.getString(cn.bririlia.animmaker.R.string.got_it);
                    Intrinsics.checkNotNullExpressionValue(button, "getString(R.string.got_it)");
                    // The dialog is added under the tag upload_avatar_frame_success. show()
                    // commits a fragment transaction, so an emission arriving after the activity
                    // has saved its state makes it throw IllegalStateException.
                    SingleButtonDialog.newInstance(onConfirmText, confirm, button)
                            .show(activity.getSupportFragmentManager(), "upload_avatar_frame_success");
                    return;
                }
            case 18:
                {
                    FollowFragment fragment = (FollowFragment) $target;
                    UiState state = (UiState) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Only codes 2 and 3 are handled; any other code leaves the list, header and
                    // refresh indicators untouched.
                    int stateCode = state.state;
                    if (stateCode == 2) {
                        RefreshListBinding binding = fragment.viewBinding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        // Both the load-more and refresh indicators are stopped, so whichever of
                        // the two started the load stops spinning.
                        binding.refresh.finishLoadMore();
                        RefreshListBinding binding1 = fragment.viewBinding;
                        if (binding1 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        binding1.refresh.finishRefresh();
                        Object object = state.value;
                        // A success state must carry a list. A null payload throws here, before
                        // anything is submitted.
                        Intrinsics.checkNotNull(object);
                        // The header is shown for an empty list and gone otherwise. The empty list
                        // is still submitted, so the adapter ends with no rows.
                        if (((List) object).isEmpty()) {
                            RefreshListBinding binding2 = fragment.viewBinding;
                            if (binding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                throw null;
                            }
                            binding2.header.setVisibility(0);
                        } else {
                            RefreshListBinding binding3 = fragment.viewBinding;
                            if (binding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                throw null;
                            }
                            binding3.header.setVisibility(8);
                        }
                        ListAdapter adapter = fragment.followAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("followAdapter");
                            throw null;
                        }
                        Object object2 = state.value;
                        Intrinsics.checkNotNull(object2);
                        // ListAdapter diffs the submitted list against its current one off the
                        // main thread before updating rows.
                        adapter.submitList((List) object2);
                    } else if (stateCode == 3) {
                        RefreshListBinding binding4 = fragment.viewBinding;
                        if (binding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        // On failure the header is shown and both indicators stop, but the adapter
                        // keeps its previous list.
                        binding4.header.setVisibility(0);
                        RefreshListBinding binding5 = fragment.viewBinding;
                        if (binding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        binding5.refresh.finishLoadMore();
                        RefreshListBinding binding6 = fragment.viewBinding;
                        if (binding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        binding6.refresh.finishRefresh();
                    }
                    return;
                }
            case 21:
                {
                    CreateActivityActivity activity = (CreateActivityActivity) $target;
                    UiState state = (UiState) o;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The loading dialog is dismissed for every state, including codes other than
                    // 2 and 3.
                    LoadingDialog loading = activity.getLoadingDialog();
                    if (loading != null) {
                        loading.dismiss();
                    }
                    int stateCode = state.state;
                    if (stateCode == 2) {
                        Toast.makeText(activity, R.string.create_activity_success, Toast.LENGTH_SHORT).show();
                        // getInstance is called with the application before the static putString,
                        // and its return value is not used.
                        AppSettings.getInstance(App.Companion.getApp());
                        // The date is two-digit day, two-digit month and four-digit year joined by
                        // underscores, in the default locale and time zone. It is stored under
                        // create_activity_today before the screen closes.
                        String today = new SimpleDateFormat("dd_MM_yyyy").format(new Date());
                        Intrinsics.checkNotNullExpressionValue(today, "formatter.format(Date())");
                        AppSettings.putString("create_activity_today", today);
                        activity.onBackPressed();
                    } else if (stateCode == 3) {
                        // state.value must be an Integer or null. Null maps to -1, which matches
                        // neither special code and so shows the generic failure toast.
                        Integer code = (Integer) state.value;
                        int errorCode;
                        if (code == null) {
                            errorCode = -1;
                        } else {
                            errorCode = code;
                        }
                        // For example, 10001 sets the view model's event and keeps the screen
                        // open, and 10003 shows a long toast and closes the screen. Any other
                        // code, such as 500, shows the short failure toast and keeps the screen
                        // open.
                        if (errorCode != 10001) {
                            if (errorCode != 10003) {
                                Toast.makeText(activity, R.string.create_activity_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                // The long toast is built on the application context, not on the
                                // activity that onBackPressed is about to leave.
                                Toast.makeText(App.Companion.getApp(), R.string.create_activity_unauth_notice,
                                        Toast.LENGTH_LONG).show();
                                activity.onBackPressed();
                            }
                        } else {
                            // Unit is posted on the view model's event LiveData; this router does
                            // nothing further in reply.
                            activity.getViewModel().getEventLiveData().setValue(Unit.INSTANCE);
                        }
                    }
                    return;
                }
            case 26:
                {
                    RenlaVikFragment fragment = (RenlaVikFragment) $target;
                    UiState state = (UiState) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // The handling matches id 18, but uses the fragment's mViewBinding and
                    // mAdapter.
                    int stateCode = state.state;
                    if (stateCode == 2) {
                        RefreshListVariantBinding vB = fragment.mViewBinding;
                        if (vB == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        vB.refresh.finishLoadMore();
                        RefreshListVariantBinding vB2 = fragment.mViewBinding;
                        if (vB2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        vB2.refresh.finishRefresh();
                        Object object = state.value;
                        // The payload is null-checked once here, and the later submitList reuses
                        // state.value without a second check.
                        Intrinsics.checkNotNull(object);
                        if (((List) object).isEmpty()) {
                            RefreshListVariantBinding vB3 = fragment.mViewBinding;
                            if (vB3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                throw null;
                            }
                            vB3.header.setVisibility(0);
                        } else {
                            RefreshListVariantBinding vB4 = fragment.mViewBinding;
                            if (vB4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                                throw null;
                            }
                            vB4.header.setVisibility(8);
                        }
                        ListAdapter adapter = fragment.mAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                            throw null;
                        }
                        adapter.submitList((List) state.value);
                    } else if (stateCode == 3) {
                        RefreshListVariantBinding vB5 = fragment.mViewBinding;
                        if (vB5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        vB5.header.setVisibility(0);
                        RefreshListVariantBinding vB6 = fragment.mViewBinding;
                        if (vB6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        vB6.refresh.finishLoadMore();
                        RefreshListVariantBinding vB7 = fragment.mViewBinding;
                        if (vB7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                            throw null;
                        }
                        vB7.refresh.finishRefresh();
                    }
                    return;
                }
            default:
                {
                    // This is the default observer branch for any unlisted id. The target must be
                    // a MineFragment and the value a UiState, or the casts throw.
                    MineFragment fragment = (MineFragment) $target;
                    UiState state = (UiState) o;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // For example, a success state with 15 fans, 3 follows and 120 points sets
                    // labelOne to "15", labelTwo to "3" and labelFour to "120". A success state
                    // with a null payload changes nothing.
                    if (state.state == 2) {
                        UserInfoResp.UserInfo info = (UserInfoResp.UserInfo) state.value;
                        if (info != null) {
                            ScreenBinding viewBinding = fragment.viewBinding;
                            if (viewBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                throw null;
                            }
                            viewBinding.labelOne.setText(String.valueOf(info.getFansCount()));
                            ScreenBinding viewBinding1 = fragment.viewBinding;
                            if (viewBinding1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                throw null;
                            }
                            viewBinding1.labelTwo.setText(String.valueOf(info.getFollowCount()));
                            ScreenBinding viewBinding2 = fragment.viewBinding;
                            if (viewBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                                throw null;
                            }
                            viewBinding2.labelFour.setText(String.valueOf(info.getPoints()));
                            // The profile is read from state.value again and must be non-null.
                            // Otherwise checkNotNullParameter throws after the three labels have
                            // already been set.
                            String profile = ((UserInfoResp.UserInfo) state.value).getProfile();
                            Intrinsics.checkNotNullParameter(profile, "value");
                            AppSettings.getInstance(App.Companion.getApp());
                            // The profile string is saved under the "profile" key only after the
                            // counters are shown.
                            AppSettings.putString("profile", profile);
                        }
                    } else {
                        // Every code other than 2, not only 3, resets the three counters to "0".
                        ScreenBinding viewBinding3 = fragment.viewBinding;
                        if (viewBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        viewBinding3.labelOne.setText("0");
                        ScreenBinding viewBinding4 = fragment.viewBinding;
                        if (viewBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        viewBinding4.labelTwo.setText("0");
                        ScreenBinding viewBinding5 = fragment.viewBinding;
                        if (viewBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        viewBinding5.labelFour.setText("0");
                    }
                    return;
                }
        }
    }

    /**
     * Tabs are labelled for TabLayoutMediator without consulting $id. The tab at each position
     * takes the title of the category at the same index, so getCategories() must hold at least
     * position + 1 entries or get throws IndexOutOfBoundsException.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        MelbeRioFragment fragment = (MelbeRioFragment) $target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        tab.setText(fragment.getCategories().get(position).getMTitle());
    }
}
