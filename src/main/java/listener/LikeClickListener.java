/*
 * Routes clicks from many different screens through one listener class. The constructor stores a
 * target object and an integer kind, and onClick switches on kind, casts target to the type that
 * branch expects and runs that screen's action. Kinds 0 to 25 have their own branches, and every
 * other value falls into the default branch, which treats target as a SoundView. Some branches
 * only go back or dismiss; others read login state from AppSettings, change project or editor
 * state, request storage permission, post EventBus messages or send analytics events. Nothing
 * checks that kind and target agree, so a mismatched pair throws ClassCastException when clicked.
 */
package listener;

import kotlin.collections.MapsKt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.project.ProjectManager;
import controller.SymmetricViewController;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.create.canvas_size.CanvasSizeActivity;
import cn.bririlia.animmaker.page.crop.CropActivity;
import cn.bririlia.animmaker.page.edit.bg_music.PreviewBgMusicActivity;
import cn.bririlia.animmaker.page.edit.component.PartEditorActivity;
import cn.bririlia.animmaker.page.edit.settings.DrawingAbordActivity;
import cn.bririlia.animmaker.page.edit.upload_avatar_frame.UploadAvatarFrameActivity;
import cn.bririlia.animmaker.page.edit.upload_comment_frame.UploadCommentFrameActivity;
import cn.bririlia.animmaker.page.follow.FollowActivity;
import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;
import cn.bririlia.animmaker.page.login.LoginActivity;
import cn.bririlia.animmaker.page.message.detail.MsgDetailActivity;
import cn.bririlia.animmaker.page.mine.profile.edit.ProfileEditActivity;
import cn.bririlia.animmaker.page.music.MusicActivity;
import cn.bririlia.animmaker.page.music.clip.ClipActivity;
import cn.bririlia.animmaker.page.point.GetShoubiActivity;
import cn.bririlia.animmaker.page.sticker.StickerActivity;
import cn.bririlia.animmaker.page.sticker.StickerCropActivity;
import cn.bririlia.animmaker.page.upload.UploadActivity;
import cn.bririlia.animmaker.view.SoundView;

import com.umeng.analytics.MobclickAgent;

import app.clicks.TextColorDialogHandler;
import app.clicks.TextColorFragment;
import app.clicks.TextStyleFragment;

import kotlin.Unit;

import java.util.Map;

import history.BackupActionHandler;
import history.HistoryFragment;

import app.brush10.AppSettings;

import app.api.SoundPlayer;


import app.message2.TextStyleMsg;

import org.greenrobot.eventbus.EventBus;

import ui.binding.EditorBinding;
import ui.binding.StatusBinding;
import ui.binding.BrivovanDetailViewModel;

import editor.ui.FrameController;

import popup.Popup;

import app.dialog4.ColorPickerDialog;
import app.dialog4.ConfirmDialog;
import app.dialog4.StrokeSettingsSheet;

import comment.preview.CommentPreviewDialog;
import comment.preview.FramePreviewDialog;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

import com.steelkiwi.cropiwa.shape.CropIwaShape;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;
import com.steelkiwi.cropiwa.shape.CropIwaOvalShape;

import layers.LayerPanel;

import app.ui.bgmusic.SoundEffectPickListener;

import gif.export.GifSavePermissionCallback;

import app.sticker2.StickerPermissionListener;

import message.MessageFragment;

import app.activity.list.ActivityListFragment;
import app.brivovan.detail.DialogDismissListener;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import com.hjq.permissions.XXPermissions;

// Shared click listener; kind selects which action runs on target.
public final class LikeClickListener implements View.OnClickListener {

    /**
     * The object the selected branch acts on; its runtime class must match the type that the
     * kind's case casts it to.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; fixed at construction, so one instance always performs the
     * same action.
     */
    public final int kind;

    public LikeClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its action, so no case falls through into the next.
        switch (this.kind) {

            // Kinds 0, 11, 14, 18, 19, 20 and 21 all do the same thing, a back press on their own
            // activity type.
            case 0: {
                final CanvasSizeActivity canvasSizeActivity = (CanvasSizeActivity) this.target;
                canvasSizeActivity.onBackPressed();
                return;
            }

            case 1: {
                final CropActivity cropActivity = (CropActivity) this.target;
                CropIwaOverlayConfig controller = cropActivity.viewBinding.cropView.configureOverlay();
                // Toggle between the two crop shapes and update the label
                if (controller.getCropShape() instanceof CropIwaRectShape) {
                    CropIwaOvalShape secondaryShape = new CropIwaOvalShape(controller);
                    CropIwaShape currentShape = controller.getCropShape();
                    if (currentShape != null) {
                        // The outgoing shape is registered as a config change listener, so it is
                        // detached before the swap; otherwise the discarded shape would keep
                        // receiving overlay config changes.
                        controller.removeConfigChangeListener(currentShape);
                    }
                    controller.setCropShape(secondaryShape);
                    // apply pushes the new shape to the crop view; setCropShape alone only changes
                    // the config object.
                    controller.apply();
                    cropActivity.viewBinding.shapeLabel.setText(2131820858);
                } else {
                    CropIwaRectShape primaryShape = new CropIwaRectShape(controller);
                    CropIwaShape currentShape = controller.getCropShape();
                    if (currentShape != null) {
                        controller.removeConfigChangeListener(currentShape);
                    }
                    controller.setCropShape(primaryShape);
                    controller.apply();
                    // The label resource ids differ between the two branches, so the text always
                    // reflects the shape that was just set.
                    cropActivity.viewBinding.shapeLabel.setText(2131821538);
                }
                return;
            }

            case 2: {
                final FrameController frameController = (FrameController) this.target;
                PopupWindow popup;
                View contentView;

                // Repeat is incremented only while it is 23 or less, which caps it at 24: a frame
                // at 23 becomes 24, and a frame already at 24 leaves the click as a no-op with no
                // save and no label update.
                if (frameController.getProject().getFrames().get(frameController.getProject().findSelectedFrameIndex()).getRepeat() <= 23) {
                    frameController.getProject().getFrames().get(frameController.getProject().findSelectedFrameIndex()).setRepeat((frameController.getProject().getFrames().get(frameController.getProject().findSelectedFrameIndex()).getRepeat()) + 1);
                    // The new repeat count is saved asynchronously through ProjectManager before
                    // the popup label is refreshed.
                    ProjectManager.INSTANCE.asyncSaveProjectConfig(frameController.getProject(), "重复次数");
                    // The popup, its window and its content view may each be absent, for example
                    // when the popup is not showing; the null checks skip only the label update,
                    // and the count has already been saved.
                    Popup repeatPopup = frameController.getPopupWindow();
                    if (repeatPopup != null) {
                        popup = repeatPopup.window;
                        if (popup != null) {
                            contentView = popup.getContentView();
                            if (contentView != null) {
                                TextView mTileTextView = contentView.findViewById(R.id.tv_repeat_title);
                                if (mTileTextView != null) {
                                    // The label is formatted from the frame's value read again
                                    // after the increment, so it shows the new count.
                                    mTileTextView.setText(frameController.getActivity().getString(2131821543, frameController.getProject().getFrames().get(frameController.getProject().findSelectedFrameIndex()).getRepeat()));
                                }
                            }
                        }
                    }
                    return;
                } else {
                    return;
                }
            }

            case 3: {
                final LayerPanel layerPanel = (LayerPanel) this.target;
                // Does nothing when the panel has no action set.
                Function0<Unit> action = layerPanel.onAction;
                if (action != null) {
                    action.invoke();
                }
                return;
            }

            case 4: {
                final PreviewBgMusicActivity activity = (PreviewBgMusicActivity) this.target;
                // names and keys are parallel arrays of eight entries each; the picker shows
                // names, and the listener gets both arrays so a picked index maps to the key at
                // the same position.
                String[] names = {"\u6c14\u6ce1", "\u53ee", "\u5f39\u8df3", "\u55d6", "\u6c34\u6ef4", "\u5494\u54d2",
                        "\u9f13\u70b9", "\u5347\u8c03"};
                String[] keys = {"pop", "ding", "boing", "whoosh", "drop", "click", "drum", "riser"};
                new AlertDialog.Builder(activity, 2131886523).setTitle("\u514d\u8d39\u97f3\u6548\u5e93\uff08\u53ef\u5546\u7528\uff09")
                        .setItems(names, new SoundEffectPickListener(activity, keys, names)).show();
                return;
            }

            case 5: {
                PartEditorActivity editorActivity = (PartEditorActivity) this.target;
                editorActivity.finishEditing(true);
                return;
            }

            case 6: {
                final CommentPreviewDialog commentDialog = (CommentPreviewDialog) this.target;
                commentDialog.dismiss();
                return;
            }

            case 7: {
                final FramePreviewDialog frameDialog = (FramePreviewDialog) this.target;
                Context context = frameDialog.requireContext();
                // Music the project already has opens on its own screen (trim, delete, sound
                // effects); without any, the picker opens.
                if (app.api.SettingsStore.Companion.getInstance().getBgMusicInfo(frameDialog.getProject().getProId()).length() > 0) {
                    // Both paths launch through the dialog's pickerLauncher, so whichever screen
                    // opens, its result comes back to the same launcher.
                    frameDialog.pickerLauncher.launch(new Intent(context, PreviewBgMusicActivity.class).putExtra("project_id", frameDialog.getProject().getProId()));
                    return;
                }
                MusicActivity.start(context, 600, frameDialog.pickerLauncher);
                return;
            }

            case 8: {
                final DrawingAbordActivity drawingActivity = (DrawingAbordActivity) this.target;
                // The sheet is shown on the activity's own fragment manager under the tag
                // shake_dialog.
                new StrokeSettingsSheet().show(drawingActivity.getSupportFragmentManager(), "shake_dialog");
                return;
            }

            case 9: {
                final TextColorFragment colorFragment = (TextColorFragment) this.target;
                ColorPickerDialog colorDialog = new ColorPickerDialog();
                Bundle extras = new Bundle();
                // The key is spelled show_slpha exactly as stored; whatever reads the arguments
                // must use the same spelling.
                extras.putBoolean("show_slpha", false);
                colorDialog.setArguments(extras);
                colorDialog.width = 270;
                colorDialog.setInitialColor("#F4d657");
                // The color result is handled by a TextColorDialogHandler that holds the dialog,
                // not the fragment.
                colorDialog.colorCallback = new TextColorDialogHandler(colorDialog);
                // Using the child fragment manager ties the dialog to this fragment rather than to
                // the host activity.
                colorDialog.show(colorFragment.getChildFragmentManager(), "mColorPickerDialog");
                return;
            }

            case 10: {
                final TextStyleFragment textStyleFragment = (TextStyleFragment) this.target;
                // XOR with true flips the bold flag; the selected state of leftImage is then set
                // from the new value.
                textStyleFragment.boldSelected ^= true;
                textStyleFragment.getBinding().leftImage.setSelected(textStyleFragment.boldSelected);
                // The message carries all three style flags, with bold changed and underline and
                // italic unchanged, so receivers get the full style at once.
                TextStyleMsg styleMessage = new TextStyleMsg(textStyleFragment.boldSelected, textStyleFragment.underlineSelected, textStyleFragment.italicSelected);
                EventBus.getDefault().post(styleMessage);
                return;
            }

            case 11: {
                final UploadAvatarFrameActivity avatarFrameActivity = (UploadAvatarFrameActivity) this.target;
                avatarFrameActivity.onBackPressed();
                return;
            }

            case 12: {
                final UploadCommentFrameActivity commentFrameActivity = (UploadCommentFrameActivity) this.target;
                // Kinds 12 and 23 share this pattern: ask for write external storage permission
                // and pass the activity to a callback that handles the result.
                XXPermissions permissionRequest = XXPermissions.with(commentFrameActivity);
                permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionRequest.request(new GifSavePermissionCallback(commentFrameActivity));
                return;
            }

            case 13: {
                final SymmetricViewController panel = (SymmetricViewController) this.target;
                // The analytics event records the action as vertical; the map is built from one
                // key and value pair.
                Map map = MapsKt.mapOf(new Pair<>("action", "vertical"));
                // A failing analytics call is caught and printed so that it can never stop the
                // symmetry change below.
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "symmetric", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Deselects the axis in the panel, then applies mode 2 to the draw view.
                panel.selectAxis(false);
                panel.binding.drawView.setSymmetric(2);
                return;
            }

            case 14: {
                final FollowActivity followActivity = (FollowActivity) this.target;
                followActivity.onBackPressed();
                return;
            }

            case 15: {
                final HistoryFragment frag = (HistoryFragment) this.target;
                StatusBinding statusBinding = frag.binding;
                ImageView popMenu = statusBinding.btnMore;
                // The menu anchors to the btnMore button in the fragment's binding, and its item
                // clicks go to a BackupActionHandler that holds the fragment.
                PopupMenu popupMenu = new PopupMenu(frag.requireContext(), popMenu);
                popupMenu.getMenuInflater().inflate(2131558403, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new BackupActionHandler(frag));
                popupMenu.show();
                // The analytics event is sent after the menu is shown, and any exception it throws
                // is only printed.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_history_menu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 16: {
                final ActivityListFragment activityFragment = (ActivityListFragment) this.target;
                App.Companion companion = App.Companion;
                AppSettings.getInstance(companion.getApp());
                // An empty token counts as not logged in; the default empty string also covers a
                // missing key.
                final String token = AppSettings.getString("token", "");
                if (token.length() <= 0) {
                    final FragmentActivity hostActivity = activityFragment.requireActivity();
                    // The source string create_activity is handed to the login screen along with
                    // the host activity.
                    LoginActivity.start(hostActivity, "create_activity");
                } else {
                    AppSettings.getInstance(companion.getApp());
                    // When hold_activity is false or unset, a confirmation dialog is shown; only
                    // when it is true does this go straight to the create screen.
                    if (!AppSettings.getBoolean("hold_activity", false)) {
                        final ConfirmDialog confirmDialog = new ConfirmDialog();
                        String text = activityFragment.getResources().getString(R.string.create_activity_title);
                        confirmDialog.title = text;
                        text = activityFragment.getResources().getString(R.string.create_activity_sub_title);
                        confirmDialog.message = text;
                        text = activityFragment.getResources().getString(R.string.text_confirm);
                        confirmDialog.buttonText = text;
                        // The dismiss listener is given the dialog itself.
                        confirmDialog.listener = new DialogDismissListener(confirmDialog);
                        // 15dp converted to pixels
                        confirmDialog.margin = (int) (companion.getApp().getResources().getDisplayMetrics().density * 15.0F + 0.5F);
                        final FragmentManager childFragmentManager = activityFragment.getChildFragmentManager();
                        final androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                        transaction.add(confirmDialog, "create_dialog");
                        // commitAllowingStateLoss lets the dialog be added even after the
                        // fragment's state has been saved, where a plain commit would throw; the
                        // cost is that this add can be lost if state is restored.
                        transaction.commitAllowingStateLoss();
                    } else {
                        final Context context = activityFragment.requireContext();
                        // The activity is started from the fragment's context without a result
                        // launcher.
                        context.startActivity(new Intent(context, CreateActivityActivity.class));
                    }
                }
                return;
            }

            case 17: {
                final MessageFragment messageFragment = (MessageFragment) this.target;
                // loggedIn is 1 when the stored token is non-empty and 0 otherwise; only that flag
                // decides the branch below.
                int loggedIn = 0;
                AppSettings.getInstance(App.Companion.getApp());
                final String token = AppSettings.getString("token", "");
                if (token.length() > 0)
                    loggedIn = 1;
                final String loginSource = "msg";
                if (loggedIn != 0) {
                    final Context context = messageFragment.requireContext();
                    // Logged-in users open the message detail screen with type HUDONG; others are
                    // sent to login with source msg.
                    MsgDetailActivity.Companion.start(context, MsgDetailActivity.MsgType.HUDONG);
                } else {
                    final FragmentActivity hostActivity = messageFragment.requireActivity();
                    LoginActivity.start(hostActivity, loginSource);
                }
                return;
            }

            case 18: {
                final MsgDetailActivity msgDetail = (MsgDetailActivity) this.target;
                msgDetail.onBackPressed();
                return;
            }

            case 19: {
                final ProfileEditActivity profileActivity = (ProfileEditActivity) this.target;
                profileActivity.onBackPressed();
                return;
            }

            case 20: {
                final MusicActivity musicActivity = (MusicActivity) this.target;
                musicActivity.onBackPressed();
                return;
            }

            case 21: {
                final ClipActivity clipActivity = (ClipActivity) this.target;
                clipActivity.onBackPressed();
                return;
            }

            case 22: {
                final GetShoubiActivity shoubiActivity = (GetShoubiActivity) this.target;
                String loadingText = shoubiActivity.getString(R.string.loading_reward_ad);
                // The localized loading text is resolved here and passed in, so loadRewardAd
                // receives a ready string.
                shoubiActivity.loadRewardAd(loadingText);
                return;
            }

            case 23: {
                final StickerActivity stickerActivity = (StickerActivity) this.target;
                XXPermissions permissionRequest = XXPermissions.with(stickerActivity);
                permissionRequest.permission("android.permission.WRITE_EXTERNAL_STORAGE");
                permissionRequest.request(new StickerPermissionListener(stickerActivity));
                return;
            }

            case 24: {
                final StickerCropActivity stickerCropActivity = (StickerCropActivity) this.target;
                final BrivovanDetailViewModel stickerCropBinding = stickerCropActivity.viewBinding;
                // After lasso erase is enabled, updateToolButtons refreshes the tool buttons so
                // they match the new mode.
                stickerCropBinding.cropView.setLassoErase(true);
                stickerCropActivity.updateToolButtons();
                return;
            }

            case 25: {
                final UploadActivity uploadActivity = (UploadActivity) this.target;
                // The activity bean is cleared before showActivity is called with null, so the
                // field and the displayed selection both end up empty.
                uploadActivity.activityBean = null;
                uploadActivity.showActivity(null);
                return;
            }

            // Every kind other than 0 through 25 lands here, so target must then be a SoundView.
            default: {
                final SoundView soundView = (SoundView) this.target;
                // With no listener set the click does nothing, and the waveform, path and player
                // are all left as they were.
                if (soundView.listener != null) {
                    soundView.waveform.reset();
                    soundView.invalidate();
                    soundView.soundPath = null;
                    // The shared player is released and its listener set to null before
                    // onSoundCleared runs, so the callback sees no active playback and no old
                    // listener.
                    SoundPlayer player = SoundPlayer.INSTANCE;
                    player.release();
                    player.listener = null;
                    soundView.listener.onSoundCleared(soundView);
                }
                return;
            }
        }
    }
}
