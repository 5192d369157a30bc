/*
 * Runs one of many screen actions when a view is clicked, chosen by the integer kind fixed at
 * construction, with the stored target cast to the type that kind's branch expects. The actions
 * cover text style and alignment panels, color picker dialogs, sticker ordering, symmetric
 * drawing, login and message screens, audio clipping, recording and save permissions, search,
 * following, sharing, app upgrade and cursor placement around mentions. Kinds 0 through 20 each
 * have a branch of their own. Any other kind falls through to the rich text cursor handling, which
 * needs a RichEditText target.
 */
package app.drawing2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.api.ZipUtil;
import app.canvas.sticker.Sticker;
import app.clicks.BackgroundColorDialogHandler;
import app.clicks.BackgroundColorFragment;
import app.clicks.TextAlignFragment;
import app.clicks.TextStyleFragment;
import app.dialog4.ColorPickerDialog;
import app.edit.listener.ColorPanelListener;
import app.edit.listener.ColorPickedHandler;
import app.edit.listener.StickerViewController;
import app.brivovan.BrivovanFragment;
import app.message2.TextStyleMsg;
import app.save.permission.SavePermissionCallback;
import app.share.ShareDialogFragment;
import app.upgrade.UpgradeDialogFragment;
import app.upgrade.UpgradeViewModel;
import app.brush10.AppSettings;
import audioclip.ClipTask;
import kotlin.Pair;
import kotlin.Unit;
import loading.LoadingDialog;
import org.greenrobot.eventbus.EventBus;
import util.ToastUtil;
import message.MessageFragment;
import music.recordlist.RecordFragment;
import music.recordlist.RecordPermissionCallback;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;
import controller.SymmetricViewController;
import ui.binding.EditorBinding;
import ui.binding.SearchBinding;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.AppChannel;
import cn.bririlia.animmaker.bean.UpgradeInfo;
import cn.bririlia.animmaker.bean.net.SearchInfoResp;
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.huabaslide.BrivovanSlideActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import cn.bririlia.animmaker.page.mine.profile.color.CustomSettingColorActivity;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import cn.bririlia.animmaker.page.save.SaveActivity;
import cn.bririlia.animmaker.page.search.SearchActivity;
import cn.bririlia.animmaker.page.upload.preview.VideoPreviewActivity;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;
import cn.bririlia.animmaker.page.web.WebviewActivity;

import com.shuyu.textutillib.RichEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import com.hjq.permissions.XXPermissions;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Each instance pairs a target with a kind. A mismatched pair only fails when the view is clicked,
 * with a ClassCastException from the cast in that kind's branch.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 20 have their own action, and every other value
     * runs the RichEditText cursor logic.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. Its required type depends on kind, and a null target fails
     * the not-null check at the start of each branch before any member is used.
     */
    public final Object target;

    public ClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // Starts true and is read only by kind 11, where it is cleared when no login token is
        // stored.
        boolean z = true;
        if (i != 0) {
            // Only kind 20 uses this. It stays null unless an upgrade channel's name matches this
            // build's channel name.
            AppChannel appChannel = null;
            if (i == 1) {
                TextAlignFragment textAlignFragment = (TextAlignFragment) this.target;
                Intrinsics.checkNotNullParameter(textAlignFragment, "this$0");
                // Selects tab index 0 on the target fragment.
                textAlignFragment.setSelectedTab(0);
            } else if (i == 2) {
                BackgroundColorFragment backgroundColorFragment = (BackgroundColorFragment) this.target;
                Intrinsics.checkNotNullParameter(backgroundColorFragment, "this$0");
                // Builds a color picker with alpha turned off, a width of 270 and a fixed starting
                // color. Unlike kind 6 it does not start from the recent color. It is shown
                // through the fragment's child fragment manager, so the fragment manages it rather
                // than its activity.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_slpha", false);
                colorPickerDialog.setArguments(bundle);
                colorPickerDialog.width = 270;
                colorPickerDialog.setInitialColor("#F4d657");
                colorPickerDialog.colorCallback = new BackgroundColorDialogHandler(colorPickerDialog);
                colorPickerDialog.show(backgroundColorFragment.getChildFragmentManager(), "mColorPickerDialog");
            } else if (i == 3) {
                TextStyleFragment textStyleFragment = (TextStyleFragment) this.target;
                Intrinsics.checkNotNullParameter(textStyleFragment, "this$0");
                // Toggles underline and mirrors the new state on the right image. Turning
                // underline on clears italic and the center image, while turning it off leaves
                // italic as it is.
                textStyleFragment.underlineSelected = !textStyleFragment.underlineSelected;
                textStyleFragment.getBinding().rightImage.setSelected(textStyleFragment.underlineSelected);
                if (textStyleFragment.underlineSelected) {
                    textStyleFragment.italicSelected = false;
                    textStyleFragment.getBinding().centerImage.setSelected(false);
                }
                // The event always carries all three flags, so a receiver gets the full style
                // state, including bold, and not just the flag that changed.
                EventBus.getDefault().post(new TextStyleMsg(textStyleFragment.boldSelected, textStyleFragment.underlineSelected, textStyleFragment.italicSelected));
            } else if (i == 4) {
                UploadAvatarFrameActivity uploadAvatarFrameActivity = (UploadAvatarFrameActivity) this.target;
                Intrinsics.checkNotNullParameter(uploadAvatarFrameActivity, "this$0");
                WebviewActivity.Companion companion = WebviewActivity.Companion;
                String string = uploadAvatarFrameActivity.getString(R.string.upload_to_store);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.upload_to_store)");
                // Opens the in-app web view on a fixed page, titled with the upload-to-store
                // string.
                companion.startWebView(uploadAvatarFrameActivity, "https://support.qq.com/embed/phone/YOUR_PRODUCT_ID/blog/773514", string);
            } else if (i == 5) {
                UploadCommentFrameActivity uploadCommentFrameActivity = (UploadCommentFrameActivity) this.target;
                Intrinsics.checkNotNullParameter(uploadCommentFrameActivity, "this$0");
                uploadCommentFrameActivity.onBackPressed();
            } else if (i == 6) {
                ColorPanelListener colorPanelListener = (ColorPanelListener) this.target;
                Intrinsics.checkNotNullParameter(colorPanelListener, "this$0");
                // Starts the picker from the activity's recent color with alpha shown. Both the
                // dialog and this listener are handed to ColorPickedHandler, so the handler can
                // reach each of them when a color is picked.
                String color = colorPanelListener.activity.getRecentColor();
                ColorPickerDialog colorPickerDialog2 = new ColorPickerDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("show_slpha", true);
                colorPickerDialog2.setArguments(bundle2);
                colorPickerDialog2.width = 270;
                colorPickerDialog2.setInitialColor(color);
                colorPickerDialog2.colorCallback = new ColorPickedHandler(colorPickerDialog2, colorPanelListener);
                colorPickerDialog2.show(colorPanelListener.activity.getSupportFragmentManager(), "colorPickerDialog");
            } else if (i == 7) {
                StickerViewController stickerViewController = (StickerViewController) this.target;
                Intrinsics.checkNotNullParameter(stickerViewController, "this$0");
                // Nothing happens when no sticker is selected.
                if (stickerViewController.getBinding().stickerView.getCurrentSticker() != null) {
                    List<Sticker> stickers = stickerViewController.getBinding().stickerView.getStickers();
                    Sticker currentSticker = stickerViewController.getBinding().stickerView.getCurrentSticker();
                    Intrinsics.checkNotNullParameter(stickers, "<this>");
                    // Swaps the selected sticker with the one after it in the list, then redraws.
                    // Example: stickers [A, B, C] with B selected (index 1) become [A, C, B]. With
                    // C selected, index 2 equals size - 1, so nothing changes, and the same holds
                    // when the sticker is not in the list (index -1).
                    int indexOf = stickers.indexOf(currentSticker);
                    if (indexOf > -1 && indexOf < stickerViewController.getBinding().stickerView.getStickers().size() - 1) {
                        List<Sticker> stickers2 = stickerViewController.getBinding().stickerView.getStickers();
                        int i7 = indexOf + 1;
                        Sticker sticker = stickers2.get(indexOf);
                        stickers2.set(indexOf, stickers2.get(i7));
                        stickers2.set(i7, sticker);
                        stickerViewController.getBinding().stickerView.invalidate();
                        ToastUtil.show(R.string.move_downward);
                    }
                }
            } else if (i == 8) {
                SymmetricViewController controller = (SymmetricViewController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // The analytics call is wrapped so that a failure there is only logged and cannot
                // stop the axis change below.
                Map params = MapsKt.mapOf(new Pair<>("action", "horizontal"));
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "symmetric", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the horizontal choice as selected, then puts the draw view into symmetric
                // mode 1.
                controller.selectAxis(true);
                controller.binding.drawView.setSymmetric(1);
            } else if (i == 9) {
                BrivovanFragment brivovanFragment = (BrivovanFragment) this.target;
                Intrinsics.checkNotNullParameter(brivovanFragment, "this$0");
                FragmentActivity requireActivity = brivovanFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // Sends the user to login, tagging the entry with the follow_user source.
                LoginActivity.start(requireActivity, "follow_user");
            } else if (i == 10) {
                BrivovanSlideActivity brivovanSlideActivity = (BrivovanSlideActivity) this.target;
                Intrinsics.checkNotNullParameter(brivovanSlideActivity, "this$0");
                brivovanSlideActivity.onBackPressed();
            } else if (i == 11) {
                MessageFragment messageFragment = (MessageFragment) this.target;
                Intrinsics.checkNotNullParameter(messageFragment, "this$0");
                // getInstance is called, with its result unused, before the static read of the
                // stored token.
                AppSettings.getInstance(App.Companion.getApp());
                // A non-empty token opens the system message list. An empty token, including the
                // empty default when none is stored, leaves z false and opens login with the msg
                // source.
                if (!(AppSettings.getString("token", "").length() > 0)) {
                    z = false;
                }
                if (z) {
                    Context requireContext = messageFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    MsgDetailActivity.Companion.start(requireContext, MsgDetailActivity.MsgType.SYSTEM);
                } else {
                    FragmentActivity requireActivity2 = messageFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity()");
                    LoginActivity.start(requireActivity2, "msg");
                }
            } else if (i == 12) {
                CustomSettingColorActivity customSettingColorActivity = (CustomSettingColorActivity) this.target;
                Intrinsics.checkNotNullParameter(customSettingColorActivity, "this$0");
                customSettingColorActivity.onBackPressed();
            } else if (i == 13) {
                ClipActivity clipActivity = (ClipActivity) this.target;
                Intrinsics.checkNotNullParameter(clipActivity, "this$0");
                // Rejects a clip more than one second longer than the limit. Example: with a 15
                // second limit, start 0 and end 16500 ms give 16500 - 15000 = 1500 > 1000, so the
                // toast shows. End 15800 gives 800, so clipping proceeds.
                if ((clipActivity.endPosition - clipActivity.startPosition) - (clipActivity.getMaxSeconds() * 1000) > 1000) {
                    Toast.makeText(clipActivity, clipActivity.getString(R.string.toast_seconds_less, new Object[]{Integer.valueOf(clipActivity.getMaxSeconds())}), 0).show();
                } else {
                    // The loading dialog cannot be cancelled and is kept in the activity's
                    // loadingDialog field. The clip task then runs on the IO dispatcher in the
                    // activity's lifecycle scope, which cancels it when that lifecycle is
                    // destroyed.
                    LoadingDialog loadingDialog = new LoadingDialog(clipActivity);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage(clipActivity.getString(R.string.loading));
                    clipActivity.loadingDialog = loadingDialog;
                    loadingDialog.show();
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(clipActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClipTask(clipActivity, null));
                }
            } else if (i == 14) {
                RecordFragment recordFragment = (RecordFragment) this.target;
                Intrinsics.checkNotNullParameter(recordFragment, "this$0");
                // Taps in quick succession are dropped by the fast-click check. Otherwise
                // microphone permission is requested, and the result goes to
                // RecordPermissionCallback.
                if (!ZipUtil.isFastClick()) {
                    FragmentActivity activity = recordFragment.getActivity();
                    XXPermissions recordRequest = XXPermissions.with(activity);
                    recordRequest.permission("android.permission.RECORD_AUDIO");
                    recordRequest.request(new RecordPermissionCallback(recordFragment));
                }
            } else if (i == 15) {
                SaveActivity saveActivity = (SaveActivity) this.target;
                Intrinsics.checkNotNullParameter(saveActivity, "this$0");
                // Below Android 10 (API 29), saving waits on the WRITE_EXTERNAL_STORAGE request
                // and its SavePermissionCallback. From Android 10 on, the save runs at once with
                // no permission request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    XXPermissions storageRequest = XXPermissions.with(saveActivity);
                    storageRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                    storageRequest.request(new SavePermissionCallback(saveActivity));
                } else {
                    saveActivity.save();
                }
            } else if (i == 16) {
                SearchActivity searchActivity = (SearchActivity) this.target;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                SearchBinding searchBinding = searchActivity.mViewBinding;
                // An unset binding throws the Kotlin uninitialized-property error naming
                // mViewBinding. Otherwise the search box is cleared.
                if (searchBinding != null) {
                    searchBinding.searchInput.setText("");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewBinding");
                    throw null;
                }
            } else if (i == 17) {
                VideoPreviewActivity videoPreviewActivity = (VideoPreviewActivity) this.target;
                Intrinsics.checkNotNullParameter(videoPreviewActivity, "this$0");
                videoPreviewActivity.onBackPressed();
            } else if (i == 18) {
                UserHomeActivity userHomeActivity = (UserHomeActivity) this.target;
                Intrinsics.checkNotNullParameter(userHomeActivity, "this$0");
                FollowActivity.Tab tab = FollowActivity.Tab.FOLLOW;
                // mUserInfo is read twice, and either read being null throws the
                // uninitialized-property error. The follow screen opens on its FOLLOW tab, with
                // the user's name and openid passed as extras.
                SearchInfoResp.User user = userHomeActivity.mUserInfo;
                if (user != null) {
                    String name = user.getName();
                    SearchInfoResp.User user2 = userHomeActivity.mUserInfo;
                    if (user2 != null) {
                        String openid = user2.getOpenid();
                        Intrinsics.checkNotNullParameter(name, "userName");
                        Intrinsics.checkNotNullParameter(openid, "openId");
                        Intent intent = new Intent(userHomeActivity, FollowActivity.class);
                        intent.putExtra("user_name", name);
                        intent.putExtra("openId", openid);
                        intent.putExtra("tab", tab);
                        userHomeActivity.startActivity(intent);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mUserInfo");
                    throw null;
                }
            } else if (i == 19) {
                DialogFragment dialogFragment = (ShareDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                // Closes the share dialog.
                dialogFragment.dismiss();
            } else if (i == 20) {
                UpgradeDialogFragment upgradeDialogFragment = (UpgradeDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(upgradeDialogFragment, "this$0");
                UpgradeInfo upgradeInfo = upgradeDialogFragment.getUpgradeInfo();
                // Looks for the first upgrade channel whose name matches this build's channel.
                // Both names are lowercased with Locale.ROOT, so the comparison does not depend on
                // the device language. If there are no channels or no match, appChannel stays
                // null.
                List<AppChannel> channels = upgradeInfo == null ? null : upgradeInfo.getChannels();
                if (channels != null) {
                    Iterator<AppChannel> it2 = channels.iterator();
                    while (it2.hasNext()) {
                        AppChannel next = it2.next();
                        String name2 = next.getName();
                        Locale locale = Locale.ROOT;
                        String lowerCase = name2.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        Context requireContext2 = upgradeDialogFragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                        String channelName;
                        try {
                            // Flag 128 asks for the manifest meta-data, and the build's channel
                            // name comes from its channel entry. Any failure, including a missing
                            // bundle or entry, falls back to the name default.
                            ApplicationInfo applicationInfo = requireContext2.getPackageManager().getApplicationInfo(requireContext2.getPackageName(), 128);
                            Intrinsics.checkNotNullExpressionValue(applicationInfo, "context.packageManager.g…TA_DATA\n                )");
                            channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                            Intrinsics.checkNotNull(channelName);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            channelName = "default";
                        }
                        String lowerCase2 = channelName.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        if (Intrinsics.areEqual(lowerCase, lowerCase2)) {
                            appChannel = next;
                            break;
                        }
                    }
                }
                // With no matching channel, or one not marked newest, the download path runs. A
                // URL ending in .apk (case-sensitive) sets upgradeState, any other URL is posted
                // to messages, and missing info or a missing URL does nothing. A matching newest
                // channel opens this app's store page instead, and only that branch dismisses the
                // dialog here.
                if (appChannel == null || !appChannel.isNewest()) {
                    UpgradeInfo upgradeInfo2 = upgradeDialogFragment.getUpgradeInfo();
                    if (upgradeInfo2 != null) {
                        String downloadUrl = upgradeInfo2.getDownloadUrl();
                        if (downloadUrl != null) {
                            UpgradeViewModel viewModel = upgradeDialogFragment.getViewModel();
                            Objects.requireNonNull(viewModel);
                            if (StringsKt.endsWith(downloadUrl, ".apk", false)) {
                                viewModel.upgradeState.setValue(Unit.INSTANCE);
                            } else {
                                viewModel.messages.setValue(downloadUrl);
                            }
                        }
                    }
                } else {
                    Context requireContext3 = upgradeDialogFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                    try {
                        // A failure to start the store intent, such as no app able to handle it,
                        // is only logged, and the dialog is dismissed either way.
                        Uri parse = Uri.parse(Intrinsics.stringPlus("market://details?id=", requireContext3.getPackageName()));
                        Intent intent2 = new Intent("android.intent.action.VIEW", parse);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        requireContext3.startActivity(intent2);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    upgradeDialogFragment.dismiss();
                }
            } else {
                RichEditText richEditText = (RichEditText) this.target;
                Intrinsics.checkNotNullParameter(richEditText, "this$0");
                // Moves a cursor that landed inside a user mention or topic to its end
                if (!TextUtils.isEmpty(richEditText.getText())) {
                    int selectionStart = richEditText.getSelectionStart();
                    if (selectionStart > 0) {
                        Iterable users = richEditText.getRealUserList();
                        boolean moved = false;
                        if (users != null) {
                            int start = 0;
                            // Mentions are matched in list order, and each search starts after the
                            // previous match, so repeated names map to successive occurrences.
                            // Example: in the text "hi @ann" with the cursor at 5, "@ann" is found
                            // at 3 and spans 3 to 7, so the cursor moves to 7.
                            for (UserModel userSpan : (Iterable<UserModel>) users) {
                                String mention = "@" + userSpan.getUser_name();
                                start = StringsKt.indexOf(String.valueOf(richEditText.getText()), mention, start, false);
                                if (start != -1) {
                                    if (selectionStart >= start && selectionStart <= mention.length() + start) {
                                        richEditText.setSelection(mention.length() + start);
                                        moved = true;
                                    }
                                    start += mention.length();
                                }
                            }
                        }
                        // Topics, written with a hash on each side of the name, are checked only
                        // when no mention moved the cursor, and they are matched the same way as
                        // mentions.
                        if (!moved) {
                            Iterable topics = richEditText.getRealTopicList();
                            if (topics != null) {
                                int start = 0;
                                for (TopicModel topicSpan : (Iterable<TopicModel>) topics) {
                                    String topic = "#" + topicSpan.getTopicName() + "#";
                                    start = StringsKt.indexOf(String.valueOf(richEditText.getText()), topic, start, false);
                                    if (start != -1) {
                                        if (selectionStart >= start && selectionStart <= topic.length() + start) {
                                            richEditText.setSelection(topic.length() + start);
                                        }
                                        start += topic.length();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Kind 0. The analytics event is sent first, and a failure there is only logged. The
            // storage permission request then runs, and its result goes to DrawingPermissionCallback.
            DrawingAbordActivity drawingAbordActivity = (DrawingAbordActivity) this.target;
            Intrinsics.checkNotNullParameter(drawingAbordActivity, "this$0");
            try {
                MobclickAgent.onEvent(App.Companion.getApp(), "import_image_copy");
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            XXPermissions permissionRequest = XXPermissions.with(drawingAbordActivity);
            permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
            permissionRequest.request(new DrawingPermissionCallback(drawingAbordActivity));
        }
    }
}
