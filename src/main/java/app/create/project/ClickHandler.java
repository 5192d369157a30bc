/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance pairs a target
 * object with a case number, and onClick casts the target to the type that case expects and runs a
 * short action on it. Most cases do one of three things: close or go back, open another screen or
 * dialog, or ask for storage permission and hand the outcome to a callback. Cases 8 and 21 check
 * form input and then start RxJava network calls through an AnimApi created from the shared
 * UnsafeSslConfig.retrofit. Any number outside 0 to 27 falls to the default case, which toggles
 * audio playback of a SoundView through the single SoundPlayer.INSTANCE.
 */
package app.create.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.rxjava3.functions.Action;
import app.render.AgreementView;
import app.clicks.TextAlignFragment;
import app.api.AnimApi;
import app.api.PreparedListener;
import app.api.SoundPlayer;
import app.api.UnsafeSslConfig;
import app.avatar.AvatarFramePermissionCallback;
import app.avatar.UploadFailHandler;
import app.avatar.UploadTask;
import ui.binding.ActivityGivingShoubiBinding;
import ui.binding.BrivovanDetailViewModel;
import ui.binding.PanelBinding;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.AudioEntity;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.crop.CropActivity;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.history.old.OldProjectActivity;
import cn.bririlia.animmaker.page.syvirex.SyvirexActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity;
import cn.bririlia.animmaker.page.mine.profile.custom.MyCustomSettingActivity;
import cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity;
import cn.bririlia.animmaker.page.music.MusicActivity;
import cn.bririlia.animmaker.page.point.GetShoubiActivity;
import cn.bririlia.animmaker.page.search.SearchActivity;
import cn.bririlia.animmaker.page.shoubi.give.GivingShoubiActivity;
import cn.bririlia.animmaker.page.sticker.StickerCropActivity;
import cn.bririlia.animmaker.page.sticker.view.StickerCropView;
import cn.bririlia.animmaker.page.store.ShStoreActivity;
import cn.bririlia.animmaker.page.upload.search_activity.SearchActivityActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.view.SoundView;
import createtype.CreateTypeDialog;
import app.dialog3.TwoButtonDialog;
import edit.EditListener;
import gif.export.ExportProgressLambda;
import gif.export.GifExporter;
import gif.export.ShowUploadFailToastAction;
import gif.export.UploadLambda;
import extract.ExtractFragment;
import extract.PermissionCallback;
import app.feed.WorkDetailFragment;
import io.reactivex.rxjava3.internal.functions.Functions;
import history.HistoryFragment;
import app.elvizo.BrivovanFragment;
import kotlin.jvm.functions.Function0;
import app.motion.ProfileEditBinding;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.mine.ActionCallback;
import retrofit2.Retrofit;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.internal.observers.LambdaObserver;
import app.dialog4.WheelPickerDialog;
import comment.preview.FramePreviewDialog;
import app.api.response.BrivovanListsResp;
import app.api.response.KeyTokenResp;
import retry.RetryPage;
import app.brivovan.detail.PointsRewardConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.brush10.AppSettings;
import app.share.ShareDialogFragment;
import app.share.SharePermissionCallback;
import app.status.StatusViewModel;
import kotlin.Unit;
import app.upgrade.UpgradeDialogFragment;
import app.upgrade.UpgradeViewModel;
import kotlin.jvm.internal.Intrinsics;
import util.ToastUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.hjq.permissions.XXPermissions;

/**
 * Shared click listener; {@code which} selects the action run on {@code target}.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Case selector read on every click. Values 0 to 27 pick a specific action, and any other
     * value runs the SoundView playback branch, so the value must match the type of target.
     */
    public final int which;
    /**
     * Object the chosen action works on. It is cast anew in each case, so a target of the wrong
     * type throws ClassCastException at click time, not when the handler is built.
     */
    public final Object target;

    /**
     * Stores both values without any check. The pairing of target and which is first tested when
     * onClick casts target.
     */
    public ClickHandler(Object target, int which) {
        this.which = which;
        this.target = target;
    }

    /**
     * Dispatches on which. Every branch ends in a return or a throw, so no case falls through into
     * the next.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by case 8, which sets it to 1 when a stored login token is non-empty. All
        // other cases ignore it.
        int hasToken = 0;
        switch (this.which) {
            case 0:
                CreateProjectActivity createProjectActivity = (CreateProjectActivity) this.target;
                int createProjectFlag = CreateProjectActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(createProjectActivity, "this$0");
                // Opens a bottom-anchored wheel picker. Its items come from the activity's palette
                // list and its starting item is the palette's current selection.
                // NumberPickCallback gets both the dialog and the activity, so it handles whatever
                // the user picks.
                final WheelPickerDialog wheelPickerDialog = new WheelPickerDialog<>();
                List<Integer> ratioList = createProjectActivity.getColorPalette().getColors();
                Object selectedRatio = createProjectActivity.getColorPalette().getSelectedColor().getValue();
                // checkNotNull throws if the selection holder has no value yet, so the picker
                // never opens without an initial item.
                Intrinsics.checkNotNull(selectedRatio);
                Intrinsics.checkNotNullParameter(ratioList, "lists");
                // Clearing before addAll makes the dialog's items exactly the palette list,
                // whatever the item list held before.
                wheelPickerDialog.getItems().clear();
                wheelPickerDialog.getItems().addAll(ratioList);
                wheelPickerDialog.setInitialItem(selectedRatio);
                wheelPickerDialog.setListener(new NumberPickCallback(wheelPickerDialog, createProjectActivity));
                wheelPickerDialog.gravity = Gravity.BOTTOM;
                wheelPickerDialog.show(createProjectActivity.getSupportFragmentManager(), "ratioSelect");
                return;
            case 1:
                CropActivity cropActivity = (CropActivity) this.target;
                int cropFlag = CropActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(cropActivity, "this$0");
                cropActivity.onBackPressed();
                return;
            case 2:
                PreviewBgMusicActivity previewBgMusicActivity = (PreviewBgMusicActivity) this.target;
                int previewBgMusicFlag = PreviewBgMusicActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(previewBgMusicActivity, "this$0");
                // The chosen music comes back through the activity's own launcher callback, not
                // through this handler. The intent passes 600 under "params_seconds" for
                // MusicActivity to read.
                ActivityResultLauncher<Intent> activityResultLauncher = previewBgMusicActivity.getMusicLauncher();
                Intrinsics.checkNotNullParameter(activityResultLauncher, "activityResultLauncher");
                Intent musicIntent = new Intent(previewBgMusicActivity, MusicActivity.class);
                musicIntent.putExtra("params_seconds", 600);
                activityResultLauncher.launch(musicIntent, null);
                return;
            case 3:
                PartEditorActivity partEditorActivity = (PartEditorActivity) this.target;
                PartEditorActivity.Companion partEditorInstance = PartEditorActivity.Companion;
                Intrinsics.checkNotNullParameter(partEditorActivity, "this$0");
                partEditorActivity.setEditMode(false);
                return;
            case 4:
                FramePreviewDialog framePreviewDialog = (FramePreviewDialog) this.target;
                int framePreviewOffset = FramePreviewDialog.NO_OFFSET;
                Intrinsics.checkNotNullParameter(framePreviewDialog, "this$0");
                framePreviewDialog.dismiss();
                return;
            case 5:
                DrawingAbordActivity drawingAbordActivity = (DrawingAbordActivity) this.target;
                int drawingMode = DrawingAbordActivity.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(drawingAbordActivity, "this$0");
                drawingAbordActivity.onBackPressed();
                return;
            case 6:
                TextAlignFragment textAlignFragment = (TextAlignFragment) this.target;
                int textAlignSelection = TextAlignFragment.DEFAULT_SELECTION;
                Intrinsics.checkNotNullParameter(textAlignFragment, "this$0");
                // Selects tab index 2 of the fragment through setSelectedTab.
                textAlignFragment.setSelectedTab(2);
                return;
            case 7:
                UploadAvatarFrameActivity uploadAvatarFrameActivity = (UploadAvatarFrameActivity) this.target;
                int uploadAvatarFlag = UploadAvatarFrameActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(uploadAvatarFrameActivity, "this$0");
                // Requests WRITE_EXTERNAL_STORAGE for the activity. What happens on grant or
                // denial is left to AvatarFramePermissionCallback.
                XXPermissions permissionRequest = XXPermissions.with(uploadAvatarFrameActivity);
                permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionRequest.request(new AvatarFramePermissionCallback(uploadAvatarFrameActivity));
                return;
            case 8:
                final UploadCommentFrameActivity uploadCommentFrameActivity = (UploadCommentFrameActivity) this.target;
                int uploadCommentFlag = UploadCommentFrameActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(uploadCommentFrameActivity, "this$0");
                App.Companion companion = App.Companion;
                // getInstance is called before the static getString so the lookup reads the app's
                // settings. A missing token comes back as "", which counts as not logged in.
                AppSettings.getInstance(companion.getApp());
                if (AppSettings.getString("token", "").length() > 0) {
                    hasToken = 1;
                }
                if (hasToken == 0) {
                    // Without a token, LoginActivity opens with from=upload_frame_avatar and
                    // request code 1000, and this click goes no further.
                    Intent loginIntent = new Intent(uploadCommentFrameActivity, LoginActivity.class);
                    loginIntent.putExtra("from", "upload_frame_avatar");
                    uploadCommentFrameActivity.startActivityForResult(loginIntent, 1000);
                    return;
                }
                PanelBinding panelBinding = uploadCommentFrameActivity.binding;
                // Each read of binding is checked for null.
                // Intrinsics.throwUninitializedPropertyAccessException always throws, so the
                // following throw null is never reached.
                if (panelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
                final String frameTitle = String.valueOf(panelBinding.inputField.getText());
                // An empty title stops the click with a toast before the second field is read.
                if (TextUtils.isEmpty(frameTitle)) {
                    ToastUtil.show(R.string.please_input_frame_title);
                    return;
                }
                PanelBinding durationBinding = uploadCommentFrameActivity.binding;
                if (durationBinding != null) {
                    // The second field must be a positive whole number. The checks run in order
                    // (empty, not numeric, not positive), so the later parseInt calls only see
                    // text that toIntOrNull accepted. For example, "abc" gets the input_number
                    // toast and "0" gets the cutum_zero toast.
                    final String durationText = String.valueOf(durationBinding.secondInputField.getText());
                    if (TextUtils.isEmpty(durationText)) {
                        ToastUtil.show(R.string.please_input_price);
                        return;
                    } else if (StringsKt.toIntOrNull(durationText) == null) {
                        ToastUtil.show(R.string.input_number);
                        return;
                    } else if (Integer.parseInt(durationText) <= 0) {
                        ToastUtil.show(R.string.cutum_zero);
                        return;
                    } else if (Integer.parseInt(durationText) < 4 && uploadCommentFrameActivity.getProject().getFrames().size() == 1) {
                        ToastUtil.show(R.string.four_frame_high);
                        return;
                    } else if (Integer.parseInt(durationText) >= 8 || uploadCommentFrameActivity.getProject().getFrames().size() < 2) {
                        // The exporter gets the title as its caption and the parsed number as its
                        // frame delay. Its title LiveData is set to the upload text before the
                        // request starts; setValue needs the main thread, which is where onClick
                        // runs.
                        final GifExporter gifExporter = uploadCommentFrameActivity.getViewModel();
                        final int frameDelay = Integer.parseInt(durationText);
                        final String avatarFrameUrl = uploadCommentFrameActivity.getViewModel().getFileName();
                        Objects.requireNonNull(gifExporter);
                        Intrinsics.checkNotNullParameter(avatarFrameUrl, "avatarFrameUrl");
                        gifExporter.setCaption(frameTitle);
                        gifExporter.setFrameDelay(frameDelay);
                        gifExporter.getTitleLiveData().setValue(companion.getApp().getString(R.string.upload_avatar));
                        // The progress lambda and the upload lambda both wrap the same exporter,
                        // so upload progress and results report into the state set just above.
                        final ExportProgressLambda exportProgressLambda = new ExportProgressLambda(gifExporter);
                        final UploadLambda uploadLambda = new UploadLambda(gifExporter);
                        final ShowUploadFailToastAction showUploadFailToastAction = ShowUploadFailToastAction.INSTANCE;
                        // The view model's file name is used as a local path. Only its last path
                        // segment is sent when asking for an upload token.
                        File file = new File(avatarFrameUrl);
                        Retrofit retrofit = UnsafeSslConfig.retrofit;
                        // retrofit is a shared static field that must be set before any upload
                        // click. If it is null, an uninitialized-property exception is thrown.
                        if (retrofit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                            throw null;
                        }
                        Object uploadService = retrofit.create(AnimApi.class);
                        Intrinsics.checkNotNullExpressionValue(uploadService, "retrofit.create(AnimApi::class.java)");
                        AnimApi apiService = (AnimApi) uploadService;
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "uploadFile.name");
                        Observable<KeyTokenResp> tokenRequest = apiService.getUploadToken(name);
                        Scheduler scheduler = Schedulers.io();
                        // Both observeOn and subscribeOn use the io scheduler. The token request
                        // and its callbacks therefore all run off the main thread.
                        Observable scheduledRequest = tokenRequest.observeOn(scheduler).subscribeOn(scheduler);
                        // UploadTask receives the token response together with the file and the
                        // progress, upload and failure actions. An error from the token request
                        // goes to UploadFailHandler, which uses the same failure action.
                        UploadTask uploadTask = new UploadTask(file, showUploadFailToastAction, uploadLambda, exportProgressLambda, 1);
                        UploadFailHandler uploadFailHandler = new UploadFailHandler(showUploadFailToastAction, 1);
                        Action emptyAction = Functions.EMPTY_ACTION;
                        // The LambdaObserver is given no-op completion and subscription handlers,
                        // so only the success and error paths do work.
                        scheduledRequest.subscribe(new LambdaObserver<>(uploadTask, uploadFailHandler, emptyAction, Functions.emptyConsumer()));
                        return;
                    } else {
                        ToastUtil.show(R.string.thought_high);
                        return;
                    }
                } else {
                    // Reached only when the second read of binding, for the duration field, finds
                    // it null.
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            case 9:
                EditListener editListener = (EditListener) this.target;
                Intrinsics.checkNotNullParameter(editListener, "this$0");
                // Hands the click straight to the target's onEdit.
                editListener.onEdit();
                return;
            case 10:
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                boolean historyFlag = HistoryFragment.DEFAULT_ENABLED;
                Intrinsics.checkNotNullParameter(historyFragment, "this$0");
                // Using the child fragment manager ties the create-type dialog to this fragment
                // rather than to its activity.
                new CreateTypeDialog().show(historyFragment.getChildFragmentManager(), "create_type_dialog");
                return;
            case 11:
                OldProjectActivity oldProjectActivity = (OldProjectActivity) this.target;
                int oldProjectFlag = OldProjectActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(oldProjectActivity, "this$0");
                oldProjectActivity.onBackPressed();
                return;
            case 12:
                BrivovanFragment brivovanFragment = (BrivovanFragment) this.target;
                int brivovanTabIndex = BrivovanFragment.DEFAULT_TAB_INDEX;
                Intrinsics.checkNotNullParameter(brivovanFragment, "this$0");
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // the search screen only opens from an attached fragment.
                Context searchContext = brivovanFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(searchContext, "requireContext()");
                Intent searchIntent = new Intent(searchContext, SearchActivity.class);
                searchContext.startActivity(searchIntent);
                return;
            case 13:
                WorkDetailFragment workDetailFragment = (WorkDetailFragment) this.target;
                int workPlayState = WorkDetailFragment.DEFAULT_PLAY_STATE;
                Intrinsics.checkNotNullParameter(workDetailFragment, "this$0");
                Context userContext = workDetailFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(userContext, "requireContext()");
                // If mData was never set, the click throws an uninitialized-property exception
                // instead of opening a profile.
                BrivovanListsResp.Brivovan brivovan = workDetailFragment.mData;
                if (brivovan != null) {
                    // The user starts with empty strings and 0. Its name, avatar and openid are
                    // then copied from the work's author, avatar and user id, and the remaining
                    // fields stay empty.
                    SearchInfoResp.User user = new SearchInfoResp.User("", "", "", 0, "");
                    user.setName(brivovan.getAuthor());
                    user.setAvatar(brivovan.getAvatar());
                    user.setOpenid(brivovan.getUserid());
                    UserHomeActivity.start(userContext, user);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mData");
                throw null;
            case 14:
                Activity syvirexActivity = (SyvirexActivity) this.target;
                int syvirexFlag = SyvirexActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(syvirexActivity, "this$0");
                // Calls finish directly, so no onBackPressed override in the activity runs.
                syvirexActivity.finish();
                return;
            case 15:
                RetryPage retryPage = (RetryPage) this.target;
                int retryFlag = RetryPage.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(retryPage, "this$0");
                // Delegates the whole retry to the page's retry method.
                retryPage.retry();
                return;
            case 16:
                CustomSettingColorActivity customSettingColorActivity = (CustomSettingColorActivity) this.target;
                int colorFlag = CustomSettingColorActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(customSettingColorActivity, "this$0");
                // Joins the colors with "|" and no prefix or suffix; limit -1 means nothing is
                // cut, so the "..." text is never used. For example, three entries a, b, c become
                // "a|b|c".
                String colorText = CollectionsKt.joinToString(customSettingColorActivity.getColors(), "|", "", "", -1, "...", null);
                Intent colorIntent = new Intent();
                colorIntent.putExtra("color", colorText);
                // -1 is Activity.RESULT_OK, so the caller receives the joined string under the
                // "color" extra before this screen closes.
                customSettingColorActivity.setResult(-1, colorIntent);
                customSettingColorActivity.finish();
                return;
            case 17:
                MyCustomSettingActivity myCustomSettingActivity = (MyCustomSettingActivity) this.target;
                int customSettingType = MyCustomSettingActivity.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(myCustomSettingActivity, "this$0");
                myCustomSettingActivity.onBackPressed();
                return;
            case 18:
                ProfileEditActivity profileEditActivity = (ProfileEditActivity) this.target;
                int profileEditFlag = ProfileEditActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(profileEditActivity, "this$0");
                try {
                    // The analytics event fires on every save tap, before any check. Any exception
                    // from it is printed and ignored so the save flow continues.
                    MobclickAgent.onEvent(App.Companion.getApp(), "sw_profile_edit_save");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProfileEditBinding profileEditBinding = profileEditActivity.viewBinding;
                if (profileEditBinding != null) {
                    String nickname = profileEditBinding.nameInput.getText().toString();
                    // A name shorter than 2 characters, or one equal to originalText, is refused
                    // with a toast and nothing is stored.
                    if (nickname.length() < 2) {
                        Toast.makeText(profileEditActivity, R.string.update_nick_hint, Toast.LENGTH_SHORT).show();
                    } else if (Intrinsics.areEqual(nickname, profileEditActivity.originalText)) {
                        Toast.makeText(profileEditActivity, R.string.same_name_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        // currentText keeps the candidate name while the confirm dialog is open.
                        // The dialog itself gets only the title, message and button labels.
                        profileEditActivity.currentText = nickname;
                        // The two branches differ only in the second format argument: 2 for a
                        // PROFILE edit and 6 for any other type. In both, the first argument is
                        // the title bar's current text.
                        if (profileEditActivity.getEditType() == ProfileEditActivity.EditType.PROFILE) {
                            String profileTitle = profileEditActivity.getString(R.string.confirm_edit);
                            Intrinsics.checkNotNullExpressionValue(profileTitle, "getString(R.string.confirm_edit)");
                            Object[] profileArgs = new Object[2];
                            ProfileEditBinding profileTitleBinding = profileEditActivity.viewBinding;
                            if (profileTitleBinding != null) {
                                profileArgs[0] = profileTitleBinding.titleBar.titleText.getText();
                                profileArgs[1] = 2;
                                String profileMessage = profileEditActivity.getString(R.string.confirm_edit_content, profileArgs);
                                Intrinsics.checkNotNullExpressionValue(profileMessage, "getString(\n             …ILE\n                    )");
                                String profileCancel = profileEditActivity.getString(R.string.btn_cancel);
                                Intrinsics.checkNotNullExpressionValue(profileCancel, "getString(R.string.btn_cancel)");
                                String profileConfirm = profileEditActivity.getString(R.string.btn_confirm);
                                Intrinsics.checkNotNullExpressionValue(profileConfirm, "getString(R.string.btn_confirm)");
                                // Builds the confirm dialog from title, formatted message, cancel
                                // label and confirm label. What happens on either button is
                                // handled outside this method.
                                TwoButtonDialog.newInstance(profileTitle, profileMessage, profileCancel, profileConfirm).show(profileEditActivity.getSupportFragmentManager());
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                            throw null;
                        }
                        // Branch for any edit type other than PROFILE; it builds the same dialog
                        // with 6 as the second format argument.
                        String nameTitle = profileEditActivity.getString(R.string.confirm_edit);
                        Intrinsics.checkNotNullExpressionValue(nameTitle, "getString(R.string.confirm_edit)");
                        Object[] nameArgs = new Object[2];
                        ProfileEditBinding nameTitleBinding = profileEditActivity.viewBinding;
                        if (nameTitleBinding != null) {
                            nameArgs[0] = nameTitleBinding.titleBar.titleText.getText();
                            nameArgs[1] = 6;
                            String nameMessage = profileEditActivity.getString(R.string.confirm_edit_content, nameArgs);
                            Intrinsics.checkNotNullExpressionValue(nameMessage, "getString(\n             …AME\n                    )");
                            String nameCancel = profileEditActivity.getString(R.string.btn_cancel);
                            Intrinsics.checkNotNullExpressionValue(nameCancel, "getString(R.string.btn_cancel)");
                            String nameConfirm = profileEditActivity.getString(R.string.btn_confirm);
                            Intrinsics.checkNotNullExpressionValue(nameConfirm, "getString(R.string.btn_confirm)");
                            TwoButtonDialog.newInstance(nameTitle, nameMessage, nameCancel, nameConfirm).show(profileEditActivity.getSupportFragmentManager());
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                    // Reached after either validation toast, leaving currentText unchanged.
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            case 19:
                ExtractFragment extractFragment = (ExtractFragment) this.target;
                int extractPosition = ExtractFragment.NO_POSITION;
                Intrinsics.checkNotNullParameter(extractFragment, "this$0");
                FragmentActivity extractActivity = extractFragment.getActivity();
                // Requests WRITE_EXTERNAL_STORAGE through the fragment's host activity. The result
                // goes to PermissionCallback, which holds the fragment.
                XXPermissions extractPermissionRequest = XXPermissions.with(extractActivity);
                extractPermissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                extractPermissionRequest.request(new PermissionCallback(extractFragment));
                return;
            case 20:
                GetShoubiActivity getShoubiActivity = (GetShoubiActivity) this.target;
                int getShoubiFlag = GetShoubiActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(getShoubiActivity, "this$0");
                getShoubiActivity.onBackPressed();
                return;
            case 21:
                final GivingShoubiActivity givingShoubiActivity = (GivingShoubiActivity) this.target;
                int givingFlag = GivingShoubiActivity.ZERO;
                Intrinsics.checkNotNullParameter(givingShoubiActivity, "this$0");
                ActivityGivingShoubiBinding givingShoubiBinding = givingShoubiActivity.viewBinding;
                if (givingShoubiBinding != null) {
                    String amountText = String.valueOf(givingShoubiBinding.etCount.getText());
                    // The amount must be non-empty and contain digits only. isDigitsOnly refuses
                    // signs and decimal points, so "-5" and "1.5" both get the active_hint_number
                    // toast.
                    if (TextUtils.isEmpty(amountText) || !TextUtils.isDigitsOnly(amountText)) {
                        ToastUtil.show(R.string.active_hint_number);
                        return;
                    }
                    ActivityGivingShoubiBinding messageBinding = givingShoubiActivity.viewBinding;
                    if (messageBinding != null) {
                        final String message = String.valueOf(messageBinding.messageInput.getText());
                        // Because only digits get this far, amount is at most 0 only for all-zero
                        // text such as "0" or "000".
                        final int amount = Integer.parseInt(amountText);
                        if (amount <= 0) {
                            ToastUtil.show(R.string.tip_change_hint);
                            return;
                        } else if (!givingShoubiActivity.checkBalance(amount)) {
                            return;
                        } else {
                            String progressText = givingShoubiActivity.getString(R.string.giving_doing);
                            Intrinsics.checkNotNullExpressionValue(progressText, "getString(R.string.giving_doing)");
                            // The progress indicator is shown before the request is built, so it
                            // covers the whole network call.
                            givingShoubiActivity.showProgress(progressText);
                            final StatusViewModel statusViewModel = givingShoubiActivity.getViewModel();
                            String openId = givingShoubiActivity.getOpenIdParams();
                            Objects.requireNonNull(statusViewModel);
                            // openId comes from the activity's parameters and must be non-null, or
                            // checkNotNullParameter throws.
                            Intrinsics.checkNotNullParameter(openId, "openId");
                            Retrofit givingRetrofit = UnsafeSslConfig.retrofit;
                            if (givingRetrofit == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("retrofit");
                                throw null;
                            }
                            Object givingService = givingRetrofit.create(AnimApi.class);
                            Intrinsics.checkNotNullExpressionValue(givingService, "retrofit.create(AnimApi::class.java)");
                            AnimApi givingApi = (AnimApi) givingService;
                            AppSettings.getInstance(App.Companion.getApp());
                            // The token is read fresh from settings, "" if absent. The request
                            // runs on io and its results arrive on the main thread, so both
                            // callbacks may touch the UI.
                            Observable givingRequest = givingApi.giveShoubi(openId, amount, message, AppSettings.getString("token", "")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                            // PointsRewardConsumer gets the view model and the amount to handle
                            // success; ActionCallback with 13 handles errors for the same view
                            // model.
                            PointsRewardConsumer rewardConsumer = new PointsRewardConsumer(statusViewModel, amount, 1);
                            ActionCallback actionCallback = new ActionCallback(statusViewModel, 13);
                            Action givingEmptyAction = Functions.EMPTY_ACTION;
                            givingRequest.subscribe(new LambdaObserver<>(rewardConsumer, actionCallback, givingEmptyAction, Functions.emptyConsumer()));
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                    throw null;
                }
            case 22:
                StickerCropActivity stickerCropActivity = (StickerCropActivity) this.target;
                int stickerCropFlag = StickerCropActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(stickerCropActivity, "this$0");
                BrivovanDetailViewModel stickerBinding = stickerCropActivity.viewBinding;
                if (stickerBinding != null) {
                    ((StickerCropView) stickerBinding.cropView).setLassoErase(false);
                    stickerCropActivity.updateToolButtons();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            case 23:
                ShStoreActivity shStoreActivity = (ShStoreActivity) this.target;
                int shStoreFlag = ShStoreActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(shStoreActivity, "this$0");
                shStoreActivity.onBackPressed();
                return;
            case 24:
                SearchActivityActivity searchActivityActivity = (SearchActivityActivity) this.target;
                int searchActivityCode = SearchActivityActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(searchActivityActivity, "this$0");
                searchActivityActivity.onBackPressed();
                return;
            case 25:
                ShareDialogFragment shareDialogFragment = (ShareDialogFragment) this.target;
                int shareFlag = ShareDialogFragment.INDEX;
                Intrinsics.checkNotNullParameter(shareDialogFragment, "this$0");
                FragmentActivity shareActivity = shareDialogFragment.getActivity();
                XXPermissions sharePermissionRequest = XXPermissions.with(shareActivity);
                sharePermissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                sharePermissionRequest.request(new SharePermissionCallback(shareDialogFragment));
                return;
            case 26:
                UpgradeDialogFragment upgradeDialogFragment = (UpgradeDialogFragment) this.target;
                int upgradeFlag = UpgradeDialogFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(upgradeDialogFragment, "this$0");
                // Builds a VIEW intent that hands the downloaded APK to the system with the
                // package-archive MIME type.
                Intent installIntent = new Intent("android.intent.action.VIEW");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UpgradeViewModel upgradeViewModel = upgradeDialogFragment.getViewModel();
                Objects.requireNonNull(upgradeViewModel);
                // The view model derives the APK path from its downloadUrl and versionName.
                // FileProvider turns the path into a content URI under the given authority, and it
                // throws IllegalArgumentException if no provider with that authority covers the
                // path.
                Uri apkUri = FileProvider.getUriForFile(App.Companion.getApp(), "cn.bririlia.animmaker.fileprovider", new File(upgradeViewModel.getApkPath(upgradeViewModel.downloadUrl, upgradeViewModel.versionName)));
                Intrinsics.checkNotNullExpressionValue(apkUri, "{\n            FileProvid\u2026)\n            )\n        }");
                // Grants read access to the content URI so the app that opens the APK can read it.
                installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // Started from the fragment's context; requireContext throws if the dialog is no
                // longer attached.
                upgradeDialogFragment.requireContext().startActivity(installIntent);
                return;
            case 27:
                AgreementView agreementView = (AgreementView) this.target;
                int agreementState = AgreementView.STATE_IDLE;
                Intrinsics.checkNotNullParameter(agreementView, "this$0");
                // disagreeListener is optional; when it is null the click does nothing.
                Function0<Unit> disagreeListener = agreementView.disagreeListener;
                if (disagreeListener != null) {
                    disagreeListener.invoke();
                    return;
                }
                return;
            default:
                // Default branch for every which outside 0 to 27; the target must be a SoundView.
                SoundView soundView = (SoundView) this.target;
                AudioEntity audioEntity = soundView.audio;
                // Only audio with a non-empty path plays; otherwise the click has no effect.
                if (audioEntity != null && !TextUtils.isEmpty(audioEntity.path)) {
                    SoundPlayer soundPlayer = SoundPlayer.INSTANCE;
                    String path = soundView.audio.path;
                    // Releasing first keeps at most one player live across all SoundViews. The
                    // listener is then pointed at this view for whatever plays next.
                    soundPlayer.release();
                    soundPlayer.listener = soundView;
                    // Tapping the same path again stops it: the player was just released and the
                    // path is cleared, so a third tap starts over. For example, tap A plays A, tap
                    // A again stops it, and tap B while A plays switches to B.
                    if (TextUtils.equals(soundPlayer.path, path)) {
                        soundPlayer.path = null;
                    } else {
                        soundPlayer.path = path;
                        soundPlayer.mediaPlayer = new MediaPlayer();
                        soundPlayer.mediaPlayer.setOnCompletionListener(soundPlayer);
                        // SoundPlayer handles completion itself, and playback starts in
                        // PreparedListener because prepareAsync returns before the player is
                        // ready.
                        soundPlayer.mediaPlayer.setOnPreparedListener(new PreparedListener(soundPlayer));
                        try {
                            // reset puts the player in the idle state that setDataSource requires.
                            soundPlayer.mediaPlayer.reset();
                            soundPlayer.mediaPlayer.setDataSource(path);
                            soundPlayer.mediaPlayer.prepareAsync();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            soundPlayer.release();
                            soundPlayer.path = null;
                            return;
                        }
                        // The indicator is refreshed and the view redrawn only when playback
                        // starts; the stop branch leaves both as they are.
                        soundView.indicator.update();
                        soundView.invalidate();
                    }
                }
                return;
        }
    }
}
