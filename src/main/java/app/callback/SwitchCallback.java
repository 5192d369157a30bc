/*
 * Routes many unrelated callbacks through one class. Each instance pairs a target object with an
 * integer kind. Whichever listener interface is invoked (LiveData observer, RxJava consumer, tab
 * configurer, activity result, switch toggle, refresh or load-more) switches on kind, casts target
 * to the class that kind expects, and updates it. Instances keep no state beyond their two final
 * fields. Shared objects such as ComponentCache, SettingsStore, AudioPlayer, ProjectManager and
 * the default EventBus are reached through INSTANCE, getInstance() or getDefault(). Kind and
 * target must match, because every branch casts without checking, and a kind with no case of its
 * own falls into that method's default branch.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.activity.list.ActivityListFragment;
import app.activity.list.ActivityListViewModel;
import app.api.AudioPlayer;
import app.api.SettingsStore;
import app.api.response.BaseResponse;
import app.api.response.UnReadMsgResp;
import app.basevm.BaseActivity;
import app.basevm.UiState;
import app.util.MathUtils;
import app.create.click.CreateActivityDialogBackListener;
import app.create.click.CreateActivityViewModel;
import app.detail.CollectionDetailViewModel;
import app.dialog.HeadFrameConfirmDialog;
import app.dialog4.PartPickerDialog;
import app.dialog4.ConfirmDialog;
import app.dialog4.EditTextDialog;
import app.dialog4.PenSettingsDialog;
import controller.ShapeViewController;
import app.message2.HeadFrameDeletedEvent;
import app.follow.FollowViewModel;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.brivovan.BrivovanFragment;
import app.model.component.ComponentBean;
import app.model.component.ComponentCache;
import app.model.component.ComponentPart;
import app.net.FollowFragment;
import comment.preview.FramePreviewDialog;
import app.project.ProjectManager;
import util.ToastUtil;
import loading.LoadingDialog;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.PreviewBgMusicInfo;
import cn.bririlia.animmaker.bean.UpgradeInfo;
import cn.bririlia.animmaker.page.about.AboutActivity;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.history.old.OldProjectActivity;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import cn.bririlia.animmaker.view.ShapeView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;

import explore.list.CategoryFragment;

import feed.FeedFragment;
import feed.FeedViewModel;

import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.EmptyList;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Kinds per entry point as the switches read them: onCheckedChanged 4; accept 1, 5, 6, 9, 20, 23;
 * onActivityResult 3, 10, 12; onRefresh 18, 19, 22; onChanged 0, 7, 8, 11, 13, 15, 21, 24, 26;
 * onConfigureTab 2. Every switch also has a default branch for all other kinds, and onLoadMore
 * ignores kind altogether.
 */
public final class SwitchCallback implements Observer, Consumer, TabLayoutMediator.TabConfigurationStrategy, ActivityResultCallback, SwitchButton.OnCheckedChangeListener, OnLoadMoreListener, OnRefreshListener {
    // Selects which callback body runs for the target.
    public final int kind;
    /**
     * Receiver of every callback. Its runtime class must match what the branch for kind casts it
     * to, or the call throws ClassCastException when the callback fires, not at construction.
     */
    public final Object target;

    /**
     * Stores the pair without checks, so an unknown kind silently selects each method's default
     * branch.
     */
    public SwitchCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        switch (this.kind) {
            case 4: {
                PenSettingsDialog penSettingsDialog = (PenSettingsDialog) this.target;
                // Only the flag is set here; nothing redraws or saves, so the dialog has to read
                // roundCorners itself when it needs it.
                penSettingsDialog.roundCorners = isChecked;
                return;
            }
            default: {
                // Any kind other than 4 reaches this cast, so the target must then be a
                // ShapeViewController.
                ShapeViewController shapeToolPanel = (ShapeViewController) this.target;
                ShapeView shapeView = shapeToolPanel.binding.shapeView;
                shapeView.filled = isChecked;
                // invalidate() schedules a redraw so the fill change shows at once instead of
                // waiting for some other redraw.
                shapeView.invalidate();
                return;
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1: {
                CollectionDetailViewModel collectionDetailViewModel = (CollectionDetailViewModel) this.target;
                // Pushing Unit into refreshRequests lets its observers react, and the toast then
                // reports the network error.
                collectionDetailViewModel.refreshRequests.setValue(Unit.INSTANCE);
                ToastUtil.show(R.string.network_error_tip);
                return;
            }
            case 5: {
                HeadFrameConfirmDialog headFrameConfirmDialog = (HeadFrameConfirmDialog) this.target;
                LoadingDialog loadingDialog = headFrameConfirmDialog.loadingDialog;
                // The dialog may hold no loading dialog, hence the null check before closing.
                if (loadingDialog != null) {
                    loadingDialog.close();
                }
                ToastUtil.show(R.string.network_error_tip);
                return;
            }
            case 6: {
                DeleteHeadFrameDialog deleteHeadFrameDialog = (DeleteHeadFrameDialog) this.target;
                BaseResponse baseResponse = (BaseResponse) obj;
                // The progress dialog is closed before the response is inspected, so it goes away
                // on both success and failure.
                LoadingDialog progressDialog = deleteHeadFrameDialog.getProgressDialog();
                if (progressDialog != null) {
                    progressDialog.close();
                }
                // On success a toast shows, HeadFrameDeletedEvent is posted on the default
                // EventBus for its subscribers, and the dialog dismisses itself. On failure only
                // the error toast shows and the dialog stays open.
                if (baseResponse.isSuccess()) {
                    ToastUtil.show(R.string.delete_done);
                    EventBus.getDefault().post(new HeadFrameDeletedEvent());
                    deleteHeadFrameDialog.dismiss();
                } else {
                    ToastUtil.show(R.string.network_error_tip);
                }
                return;
            }
            case 9: {
                FeedViewModel feedViewModel = (FeedViewModel) this.target;
                // State 3 is posted with a null value. The list branches of onChanged read no
                // value for state 3, only for state 2.
                feedViewModel.getListState().setValue(new UiState<>(3, null));
                return;
            }
            case 20: {
                FollowViewModel followViewModel = (FollowViewModel) this.target;
                // Unlike the feed and activity-list branches, the user list gets an empty list
                // rather than null, so any reader of value sees zero users.
                followViewModel.usersLiveData.setValue(new UiState<>(3, EmptyList.INSTANCE));
                return;
            }
            case 23: {
                ActivityListViewModel activityListViewModel = (ActivityListViewModel) this.target;
                activityListViewModel.listLiveData.setValue(new UiState<>(3, null));
                return;
            }
            default: {
                // Default catches every kind without its own case here, so the target must then be
                // a CreateActivityViewModel; the count is posted as -1 with state 3.
                CreateActivityViewModel createActivityViewModel = (CreateActivityViewModel) this.target;
                createActivityViewModel.countLiveData.setValue(new UiState<>(3, -1));
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        try {
            switch (this.kind) {
                case 3: {
                    PartPickerDialog componentEditDialog = (PartPickerDialog) this.target;
                    Uri uri = (Uri) obj;
                    // A cancelled pick gives a null Uri and a detached dialog has no context;
                    // either ends the call without a toast.
                    if (uri != null && componentEditDialog.getContext() != null) {
                        // requireNonNull throws when no project is open. This happens before the
                        // inner try, so the error is rethrown instead of being shown as a failed
                        // pick.
                        ProjectBean projectBean = Objects.requireNonNull(ProjectManager.INSTANCE.getCurrentProject());
                        int width = projectBean.getWidth();
                        int height = projectBean.getHeight();
                        Bitmap bitmap = null;
                        try {
                            ContentResolver contentResolver = componentEditDialog.requireContext().getContentResolver();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass only fills options.outWidth and outHeight, without
                            // allocating pixels, so the sample size can be chosen before the real
                            // decode.
                            options.inJustDecodeBounds = true;
                            InputStream openInputStream = contentResolver.openInputStream(uri);
                            if (openInputStream != null) {
                                try {
                                    BitmapFactory.decodeStream(openInputStream, null, options);
                                } catch (Throwable e1) {
                                    // closeFinally closes the stream, keeps the decode error as
                                    // the primary one with any close error added as suppressed,
                                    // and the error is then rethrown, as Kotlin's use does.
                                    CloseableKt.closeFinally(openInputStream, e1);
                                    throw e1;
                                }
                                CloseableKt.closeFinally(openInputStream, null);
                            }
                            // Double the sample size while a halved image would still cover the project width or height.
                            int sampleSize = 1;
                            // Example for a 1000 x 1000 project and a 4000 x 3000 source. Trying 2
                            // gives 2000 x 1500, both too big. Trying 4 gives a width of 1000,
                            // which is not below 1000, so it goes on. Trying 8 gives 500 x 375,
                            // both below, so the loop stops with 4 and the decode is about 1000 x
                            // 750.
                            while (true) {
                                int doubled = sampleSize * 2;
                                if (options.outWidth / doubled < width && options.outHeight / doubled < height) {
                                    break;
                                }
                                sampleSize = doubled;
                            }
                            BitmapFactory.Options options2 = new BitmapFactory.Options();
                            options2.inSampleSize = sampleSize;
                            Bitmap decodeStream = null;
                            // The first stream is already closed, so the full decode opens the Uri
                            // a second time with the chosen inSampleSize.
                            InputStream openInputStream2 = contentResolver.openInputStream(uri);
                            if (openInputStream2 != null) {
                                try {
                                    decodeStream = BitmapFactory.decodeStream(openInputStream2, null, options2);
                                } catch (Throwable e1) {
                                    CloseableKt.closeFinally(openInputStream2, e1);
                                    throw e1;
                                }
                                CloseableKt.closeFinally(openInputStream2, null);
                            }
                            if (decodeStream != null) {
                                // The output always has the project's exact size and starts fully
                                // transparent, since drawColor(0) is clear. The sampled image is
                                // then scaled to fit inside it with its aspect ratio kept.
                                Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(createBitmap);
                                canvas.drawColor(0);
                                // Example: a 1000 x 750 decode into 1000 x 1000 gives min(1.0,
                                // 1.33) = 1.0, a 1000 x 750 image, and the rectangle 0, 125, 1000,
                                // 875. That centres it with transparent bands above and below.
                                float min = Math.min((float) width / decodeStream.getWidth(), (float) height / decodeStream.getHeight());
                                int width2 = (int) (decodeStream.getWidth() * min);
                                int height2 = (int) (decodeStream.getHeight() * min);
                                // Flag 2 is Paint.FILTER_BITMAP_FLAG, which filters the bitmap
                                // while it is scaled.
                                Paint paint = new Paint(2);
                                canvas.drawBitmap(decodeStream, (Rect) null, new Rect((width - width2) / 2, (height - height2) / 2, (width + width2) / 2, (height + height2) / 2), paint);
                                // The sampled bitmap is recycled once drawn into createBitmap,
                                // freeing its pixels immediately.
                                decodeStream.recycle();
                                bitmap = createBitmap;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap == null) {
                            ToastUtil.show(R.string.pick_image_failed2);
                        } else {
                            // A null selectedPath appends a new part. Otherwise the picked image
                            // overwrites that part.
                            String selectedPath = componentEditDialog.selectedPath;
                            if (selectedPath == null) {
                                ComponentCache componentCache = ComponentCache.INSTANCE;
                                String componentId = componentEditDialog.getComponentId();
                                // Example: if loadComponent finds 3 parts, the new name is the
                                // fixed prefix plus 4. With no component or no part list, the
                                // number stays 1.
                                int partNumber = 1;
                                ComponentBean loadComponent = componentCache.loadComponent(componentEditDialog.getComponentId());
                                if (loadComponent != null) {
                                    List<ComponentPart> list = loadComponent.getParts();
                                    if (list != null) {
                                        partNumber = 1 + list.size();
                                    }
                                }
                                String name = "部件" + partNumber;
                                // The number comes from loadComponent, but the part is appended to
                                // the list from resolveRoot. If resolveRoot gives null nothing is
                                // written, yet selectedPath is still cleared and the adapter
                                // refreshed below.
                                ComponentBean resolveRoot = componentCache.resolveRoot(componentId);
                                if (resolveRoot != null) {
                                    // Each new part gets a random UUID as its id and 0 for both
                                    // float arguments.
                                    ComponentPart componentPart = new ComponentPart(java.util.UUID.randomUUID().toString(), name, 0.0f, 0.0f);
                                    resolveRoot.getParts().add(componentPart);
                                    // The PNG goes to the file partFile names for this component
                                    // and part id, and the quality argument does not affect PNG.
                                    // saveConfig runs only after the write succeeds. An
                                    // IOException here is outside the decoding try, so it leaves
                                    // through sneakyThrow rather than as a toast.
                                    try (FileOutputStream partOut = new FileOutputStream(componentCache.partFile(componentId, componentPart.getPartId()))) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, partOut);
                                    }
                                    componentCache.saveConfig(resolveRoot);
                                }
                            } else {
                                // An existing part is overwritten through savePart with the chosen
                                // path and the new bitmap.
                                ComponentCache.INSTANCE.savePart(componentEditDialog.getComponentId(), selectedPath, bitmap);
                            }
                            // Clearing selectedPath makes the next pick append a new part unless a
                            // part is chosen again first.
                            componentEditDialog.selectedPath = null;
                            componentEditDialog.refreshPartAdapter();
                        }
                    }
                    return;
                }
                case 10: {
                    AiComponentActivity aiComponentActivity = (AiComponentActivity) this.target;
                    ActivityResult activityResult = (ActivityResult) obj;
                    Intent intent = activityResult.getData();
                    // A missing Intent or missing extra leaves nothing to import, and the call
                    // ends without feedback.
                    String stringExtra = intent == null ? null : intent.getStringExtra("svg_text");
                    if (stringExtra != null) {
                        // The SVG text is passed on as bytes in the charset held by Charsets.UTF_8.
                        byte[] bytes = stringExtra.getBytes(Charsets.UTF_8);
                        aiComponentActivity.importSvg(bytes);
                    }
                    return;
                }
                case 12: {
                    CreateProjectActivity createProjectActivity = (CreateProjectActivity) this.target;
                    ActivityResult activityResult2 = (ActivityResult) obj;
                    // -1 is Activity.RESULT_OK; any other code keeps the previous crop size and
                    // label.
                    if (activityResult2.getResultCode() == -1) {
                        Intent intent2 = activityResult2.getData();
                        // Each side falls back to 1000 when there is no Intent or no extra. For
                        // example, a result carrying only width 1920 sets the label to "1920 *
                        // 1000".
                        int width = intent2 == null ? 1000 : intent2.getIntExtra("width", 1000);
                        Intent intent3 = activityResult2.getData();
                        int height = intent3 == null ? 1000 : intent3.getIntExtra("height", 1000);
                        createProjectActivity.setCropWidth(width);
                        createProjectActivity.setCropHeight(height);
                        createProjectActivity.mViewBinding.labelFive.setText(width + " * " + height);
                    }
                    return;
                }
                default: {
                    FramePreviewDialog framePreviewDialog = (FramePreviewDialog) this.target;
                    ActivityResult activityResult3 = (ActivityResult) obj;
                    // -1 (RESULT_OK) installs new music, 0 (RESULT_CANCELED) replays or clears the
                    // stored music, and any other code does nothing.
                    int resultCode = activityResult3.getResultCode();
                    if (resultCode == -1) {
                        Intent intent4 = activityResult3.getData();
                        String stringExtra2 = intent4 == null ? null : intent4.getStringExtra("clip_path");
                        if (stringExtra2 == null) {
                            // A missing path becomes empty, which the length test below rejects.
                            stringExtra2 = "";
                        }
                        // The music screen (PreviewBgMusicActivity) hands back the stored range as "data".
                        if (intent4 != null && intent4.hasExtra("data")) {
                            // Playback starts with the returned info as is. If a clip path also
                            // arrived, the block below runs afterwards and replaces it.
                            framePreviewDialog.bgMusicInfo = intent4.getParcelableExtra("data");
                            framePreviewDialog.playBgMusic();
                        }
                        // File.length() is 0 for a missing or empty file, so only an existing,
                        // non-empty clip is stored. A non-empty path means intent4 was non-null,
                        // so the hasExtra calls below never meet a null Intent.
                        if (stringExtra2.length() > 0 && new File(stringExtra2).length() > 0L) {
                            long duration = MathUtils.getMediaDuration(stringExtra2);
                            // Music is stored as JSON per project id. It runs from 0 to the clip's
                            // full duration, or over the range trimmed on the clip screen.
                            PreviewBgMusicInfo previewBgMusicInfo = new PreviewBgMusicInfo(stringExtra2, 0L, duration);
                            // With clip_to present, both bounds are the extras times 1000; for
                            // example, clip_from 5 and clip_to 20 give 5000 and 20000. A missing
                            // clip_from counts as 0, and without clip_to the full duration is
                            // kept.
                            if (intent4.hasExtra("clip_to")) previewBgMusicInfo = new PreviewBgMusicInfo(stringExtra2, intent4.getIntExtra("clip_from", 0) * 1000L, intent4.getIntExtra("clip_to", 0) * 1000L);
                            SettingsStore settingsStore = SettingsStore.Companion.getInstance();
                            String proId = framePreviewDialog.getProject().getProId();
                            String json = new Gson().toJson(previewBgMusicInfo);
                            // The JSON is stored under the project id before playback, which lets
                            // the cancel branch below find it later and replay.
                            settingsStore.setBgMusicInfo(proId, json);
                            framePreviewDialog.bgMusicInfo = previewBgMusicInfo;
                            framePreviewDialog.playBgMusic();
                        }
                    } else if (resultCode == 0) {
                        // Non-empty stored JSON for this project means music was set earlier, so
                        // it is played again. getBgMusicInfo must return a string here, since
                        // length() is called on it.
                        if (SettingsStore.Companion.getInstance().getBgMusicInfo(framePreviewDialog.getProject().getProId()).length() > 0) {
                            framePreviewDialog.playBgMusic();
                        } else {
                            // With nothing stored, the dialog drops its music, sets up its
                            // animation again, and stops the shared AudioPlayer's MediaPlayer if
                            // one exists.
                            framePreviewDialog.bgMusicInfo = null;
                            framePreviewDialog.setupAnimation();
                            MediaPlayer mediaPlayer = AudioPlayer.Companion.getInstance().player;
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                            }
                        }
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        // Kind is ignored, so every instance used as a load-more listener must target a
        // CategoryFragment.
        CategoryFragment categoryFragment = (CategoryFragment) this.target;
        if (categoryFragment.getViewModel().getHasMore()) {
            // With more pages the view model is asked for data with false; finishLoadMore is not
            // called on this path.
            categoryFragment.getViewModel().requestData(false);
        } else {
            // Duration 0 is Toast.LENGTH_SHORT. finishLoadMore then stops the footer spinner,
            // since no request is made that could end it.
            Toast.makeText(categoryFragment.requireContext(), R.string.no_more, 0).show();
            categoryFragment.mViewBinding.refreshLayout.finishLoadMore();
        }
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh handler; every branch passes true to its loader.
        switch (this.kind) {
            case 18: {
                // Kinds 18 and 19 do the same work for two different FollowFragment classes, one
                // in app.net and one in app.follow, each reloading users for its own open id.
                FollowFragment followFragment = (FollowFragment) this.target;
                followFragment.getViewModel().loadUsers(followFragment.getOpenId(), true);
                return;
            }
            case 19: {
                app.follow.FollowFragment followFragment2 = (app.follow.FollowFragment) this.target;
                followFragment2.getViewModel().loadUsers(followFragment2.getOpenId(), true);
                return;
            }
            case 22: {
                ActivityListFragment activityListFragment = (ActivityListFragment) this.target;
                activityListFragment.getViewModel().loadActivities(true);
                return;
            }
            default: {
                MsgDetailActivity msgDetailActivity = (MsgDetailActivity) this.target;
                msgDetailActivity.getViewModel().loadMessages(true, msgDetailActivity.getMsgType());
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        // LiveData observer. The type of obj depends on kind, and kinds 7, 13, 21 and 24 ignore it
        // and read their data from the target instead.
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) this.target;
                UnReadMsgResp.UnReadMsg counts = (UnReadMsgResp.UnReadMsg) obj;
                // Example: hd 3 and system 2 show the badge with "5"; a total of 0 or less hides
                // it. Visibility 0 is View.VISIBLE and 8 is View.GONE.
                int messageCount = counts.getHd();
                int total = counts.getSystem() + messageCount;
                if (total > 0) {
                    mainActivity.mMainActivityBinding.unreadCount.setVisibility(0);
                    mainActivity.mMainActivityBinding.unreadCount.setText(String.valueOf(total));
                } else {
                    mainActivity.mMainActivityBinding.unreadCount.setVisibility(8);
                }
                return;
            }
            case 7: {
                AboutActivity aboutActivity = (AboutActivity) this.target;
                UpgradeInfo upgradeInfo = aboutActivity.getViewModel().upgradeInfo;
                // The dot shows only when the offered version is newer than 17600. A missing
                // upgradeInfo counts as 0, so it is hidden.
                if (17600 < (upgradeInfo == null ? 0 : upgradeInfo.getNewVersion())) {
                    aboutActivity.mViewBinding.upgradeDot.setVisibility(0);
                    aboutActivity.mViewBinding.updateItem.setText(R.string.unpgrade);
                } else {
                    aboutActivity.mViewBinding.upgradeDot.setVisibility(8);
                    aboutActivity.mViewBinding.updateItem.setText(R.string.check_update);
                }
                return;
            }
            case 8: {
                FeedFragment feedFragment = (FeedFragment) this.target;
                UiState uiState = (UiState) obj;
                // Only states 2 and 3 are handled; any other state leaves the list, header and
                // spinners unchanged.
                int status = uiState.state;
                if (status == 2) {
                    ((SmartRefreshLayout) feedFragment.viewBinding.refresh).finishLoadMore();
                    ((SmartRefreshLayout) feedFragment.viewBinding.refresh).finishRefresh();
                    Object data = uiState.value;
                    // State 2 requires a non-null list, and requireNonNull throws otherwise.
                    Objects.requireNonNull(data);
                    // The header shows for an empty list and hides otherwise. Both the refresh and
                    // load-more spinners are stopped first, so whichever gesture started the load
                    // ends.
                    if (((List) data).isEmpty()) {
                        ((LinearLayout) feedFragment.viewBinding.header).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) feedFragment.viewBinding.header).setVisibility(View.GONE);
                    }
                    Object data2 = uiState.value;
                    Objects.requireNonNull(data2);
                    // The same list object the state carries is handed to the adapter.
                    feedFragment.adapter.submitList((List) data2);
                } else if (status == 3) {
                    ((LinearLayout) feedFragment.viewBinding.header).setVisibility(View.VISIBLE);
                    ((SmartRefreshLayout) feedFragment.viewBinding.refresh).finishLoadMore();
                    ((SmartRefreshLayout) feedFragment.viewBinding.refresh).finishRefresh();
                }
                return;
            }
            case 11: {
                BindPhoneNumberActivity bindPhoneNumberActivity = (BindPhoneNumberActivity) this.target;
                Long seconds = (Long) obj;
                // Each emission disables the button and shows the value with a fixed suffix, for
                // example 59 followed by that suffix. Nothing in this branch enables the button
                // again.
                bindPhoneNumberActivity.viewBinding.sendCodeView.setEnabled(false);
                bindPhoneNumberActivity.viewBinding.sendCodeView.setText(seconds + "秒");
                return;
            }
            case 13: {
                CreateVideoActivity createVideoActivity = (CreateVideoActivity) this.target;
                // The emitted value is ignored; any emission closes the progress dialog if there
                // is one.
                LoadingDialog progressDialog = createVideoActivity.getProgressDialog();
                if (progressDialog != null) {
                    progressDialog.close();
                }
                return;
            }
            case 15: {
                // The target is cast to UploadAvatarFrameActivity but used only as a BaseActivity,
                // so only its inherited loadingDialog is touched.
                BaseActivity baseActivity = (UploadAvatarFrameActivity) this.target;
                String message = (String) obj;
                LoadingDialog loadingDialog = baseActivity.loadingDialog;
                if (loadingDialog != null) {
                    // Each message replaces the loading dialog's text; with no dialog present the
                    // message is dropped.
                    loadingDialog.updateText(message);
                }
                return;
            }
            case 21: {
                OldProjectActivity oldProjectActivity = (OldProjectActivity) this.target;
                // The emitted value is ignored; the branch reads projects from the view model on
                // every change.
                oldProjectActivity.viewBinding.refreshLayout.finishRefresh();
                if (oldProjectActivity.getViewModel().projects.isEmpty()) {
                    oldProjectActivity.viewBinding.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    oldProjectActivity.viewBinding.emptyLayout.setVisibility(View.GONE);
                }
                // A new ArrayList copy is submitted, so the adapter gets a list object separate
                // from the view model's own list each time.
                oldProjectActivity.mAdapter.submitList(new ArrayList<>(oldProjectActivity.getViewModel().projects));
                return;
            }
            case 24: {
                CreateActivityActivity createActivityActivity = (CreateActivityActivity) this.target;
                // Each emission creates and adds a new dialog; reusing the tag does not stop a
                // second one from being added.
                ConfirmDialog confirmDialog = new ConfirmDialog();
                String string = createActivityActivity.getResources().getString(R.string.user_forbidden);
                confirmDialog.title = string;
                String string2 = createActivityActivity.getResources().getString(R.string.user_forbidden_tips);
                confirmDialog.message = string2;
                String string3 = createActivityActivity.getResources().getString(R.string.text_confirm);
                confirmDialog.buttonText = string3;
                // The listener is given both the dialog and the activity.
                confirmDialog.listener = new CreateActivityDialogBackListener(confirmDialog, createActivityActivity);
                // 15dp in pixels
                confirmDialog.cornerRadius = (int) ((App.Companion.getInstance().getResources().getDisplayMetrics().density * 15.0f) + 0.5f);
                FragmentManager supportFragmentManager = createActivityActivity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(confirmDialog, "forbidden_dialog");
                // commit() only schedules the add, and the dialog appears when the fragment
                // manager runs the transaction.
                transaction.commit();
                return;
            }
            case 26: {
                BrivovanFragment brivovanFragment = (BrivovanFragment) this.target;
                UiState uiState2 = (UiState) obj;
                int status2 = uiState2.state;
                if (status2 == 2) {
                    brivovanFragment.viewBinding.refreshLayout.finishLoadMore();
                    brivovanFragment.viewBinding.refreshLayout.finishRefresh();
                    Object data3 = uiState2.value;
                    Objects.requireNonNull(data3);
                    // Unlike the feed branches, the list is submitted before the empty check, and
                    // the check toggles emptyLayout rather than a header.
                    brivovanFragment.mAdapter.submitList((List) data3);
                    if (((List) uiState2.value).isEmpty()) {
                        brivovanFragment.viewBinding.emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        brivovanFragment.viewBinding.emptyLayout.setVisibility(View.GONE);
                    }
                } else if (status2 == 3) {
                    brivovanFragment.viewBinding.emptyLayout.setVisibility(View.VISIBLE);
                    brivovanFragment.viewBinding.refreshLayout.finishLoadMore();
                    brivovanFragment.viewBinding.refreshLayout.finishRefresh();
                }
                return;
            }
            default: {
                // Same flow as kind 8, but for the BrivovanFragment in app.dispatch, whose binding
                // fields are refresh and header.
                app.dispatch.BrivovanFragment brivovanFragment2 = (app.dispatch.BrivovanFragment) this.target;
                UiState uiState3 = (UiState) obj;
                int status3 = uiState3.state;
                if (status3 == 2) {
                    brivovanFragment2.binding.refresh.finishLoadMore();
                    brivovanFragment2.binding.refresh.finishRefresh();
                    Object data4 = uiState3.value;
                    Objects.requireNonNull(data4);
                    if (((List) data4).isEmpty()) {
                        brivovanFragment2.binding.header.setVisibility(View.VISIBLE);
                    } else {
                        brivovanFragment2.binding.header.setVisibility(View.GONE);
                    }
                    Object data5 = uiState3.value;
                    Objects.requireNonNull(data5);
                    brivovanFragment2.adapter.submitList((List) data5);
                } else if (status3 == 3) {
                    brivovanFragment2.binding.header.setVisibility(View.VISIBLE);
                    brivovanFragment2.binding.refresh.finishLoadMore();
                    brivovanFragment2.binding.refresh.finishRefresh();
                }
                return;
            }
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        switch (this.kind) {
            case 2: {
                EditTextDialog editTextDialog = (EditTextDialog) this.target;
                tab.setText(editTextDialog.getTabTitles().get(position));
                return;
            }
            default: {
                FollowActivity followActivity = (FollowActivity) this.target;
                tab.setText(followActivity.tabTitles.get(position));
                return;
            }
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is required. The
        // cast is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged.
        throw (T) thrown;
    }
}
