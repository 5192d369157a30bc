package app.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.brush10.AppSettings;
import app.util.MathUtils;
import app.create.project.ProjectDialogListener;
import app.dialog.HeadFrameBuyDialog;
import app.dialog.HeadFrameConfirmDialog;
import app.dialog2.FrameInterpolationDialog;
import app.dialog3.TwoButtonDialog;
import app.dialog4.ActionMenuDialog;
import app.dialog4.BottomStickerMenuDialog;
import app.dialog4.BrushActionsDialog;
import app.dialog4.BrushNameInputLambda;
import app.dialog4.BrushPickerDialog;
import app.dialog4.BrushSettingsDialog;
import app.dialog4.BrushSizeDialog;
import app.dialog4.BucketParamDialog;
import app.dialog4.CommentMenuDialog;
import app.dialog4.LayerFilterDialog;
import app.dialog4.MenuDialog;
import app.dialog4.OnionSkinDialog;
import app.dialog4.PartPickerDialog;
import app.dialog4.QuickBucketDialog;
import app.dialog4.StrokeSettingsSheet;
import app.dialog4.TextDialog;
import app.dialog4.ThemePickerSheet;
import app.dialog4.WheelPickerDialog;
import app.editor.layer.LayerListDialog;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.headframe.dialog.HeadFrameInfoDialog;
import app.listeners.ListenerDialog;
import kotlin.Pair;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.MainActivity;
import cn.bririlia.animmaker.collection.detail.CollectionDetailActivity;
import cn.bririlia.animmaker.page.activity_detail.ActivityDetailActivity;
import cn.bririlia.animmaker.page.ai.AiShareImportActivity;
import cn.bririlia.animmaker.page.bindphone.BindPhoneNumberActivity;
import cn.bririlia.animmaker.page.create.CreateProjectActivity;
import cn.bririlia.animmaker.page.edit.layer.LayerInfo;
import cn.bririlia.animmaker.page.user_home.UserHomeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Objects;
import kotlin.collections.MapsKt;

public final class ClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {

            case 0: {
                MainActivity activity = (MainActivity) this.target;
                int defaultTab = MainActivity.DEFAULT_TAB;
                activity.mMainActivityBinding.firstTab.setSelected(false);
                activity.mMainActivityBinding.thirdTab.setSelected(false);
                activity.mMainActivityBinding.secondTab.setSelected(false);
                activity.mMainActivityBinding.fourthTab.setSelected(true);
                activity.mMainActivityBinding.viewPager.setCurrentItem(3);
                return;
            }

            case 1: {
                CollectionDetailActivity activity = (CollectionDetailActivity) this.target;
                int defaultIndex = CollectionDetailActivity.DEFAULT_INDEX;
                // R.string.confirm_delete_collection
                String title = activity.getString(2131820916);
                String subtitle = activity.getString(2131820917);
                // R.string.btn_cancel
                String cancelText = activity.getString(2131820807);
                // R.string.btn_confirm
                String confirmText = activity.getString(2131820808);
                TwoButtonDialog.newInstance(title, subtitle, cancelText, confirmText)
                        .show(activity.getSupportFragmentManager(), "delete_confirm_dialog");
                return;
            }

            case 2: {
                BrushActionsDialog dialog = (BrushActionsDialog) this.target;
                int noValue = BrushActionsDialog.NO_VALUE;
                BrushActionsDialog.BrushActionsListener brushActionsListener = dialog.listener;
                if (brushActionsListener != null) {
                    brushActionsListener.onExport();
                }
                return;
            }

            case 3: {
                CommentMenuDialog dialog = (CommentMenuDialog) this.target;
                int defaultValue = CommentMenuDialog.DEFAULT_VALUE;
                if (dialog.getLevel() > 0) {
                    CommentMenuDialog.OnCommentMenuListener onCommentMenuListener = dialog.getListener();
                    if (onCommentMenuListener != null) {
                        onCommentMenuListener.onDismiss();
                    }
                } else {
                    CommentMenuDialog.OnCommentMenuListener onCommentMenuListener = dialog.getListener();
                    if (onCommentMenuListener != null) {
                        onCommentMenuListener.onReport();
                    }
                }
                dialog.dismiss();
                return;
            }

            case 4: {
                StrokeSettingsSheet sheet = (StrokeSettingsSheet) this.target;
                int defaultMode = StrokeSettingsSheet.DEFAULT_MODE;
                AppSettings.getInstance(App.Companion.getApp());
                AppSettings.storeInt("stroke_smoothing_type", MathUtils.clamp(2, 0, 2));
                sheet.refreshControls();
                return;
            }

            case 5: {
                BottomStickerMenuDialog dialog = (BottomStickerMenuDialog) this.target;
                int defaultIndex = BottomStickerMenuDialog.DEFAULT_INDEX;
                Pair[] pairs = new Pair[2];
                String simpleName = dialog.getStickerType().getClass().getSimpleName();
                pairs[0] = new Pair<>("sticker", simpleName);
                pairs[1] = new Pair<>("fun", "edit_text_style");
                Map map = MapsKt.mapOf(pairs);
                try {
                    MobclickAgent.onEventObject(App.Companion.getApp(), "sticker_menu", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BottomStickerMenuDialog.OnStickerMenuListener onStickerMenuListener = dialog.listener;
                if (onStickerMenuListener != null) {
                    onStickerMenuListener.onEditText();
                }
                dialog.dismiss();
                return;
            }

            case 6: {
                WheelPickerDialog dialog = (WheelPickerDialog) this.target;
                int defaultFlag = WheelPickerDialog.defaultFlag;
                WheelPickerDialog.WheelPickerListener wheelPickerListener = dialog.getListener();
                if (wheelPickerListener != null) {
                    wheelPickerListener.cancel();
                }
                return;
            }

            case 7: {
                QuickBucketDialog dialog = (QuickBucketDialog) this.target;
                int defaultCode = QuickBucketDialog.defaultCode;
                dialog.quickBucketChanged = false;
                dialog.dismiss();
                return;
            }

            case 8: {
                BucketParamDialog dialog = (BucketParamDialog) this.target;
                int defaultCode = BucketParamDialog.defaultCode;
                BucketParamDialog.BucketParamListener bucketParamListener = dialog.listener;
                if (bucketParamListener != null) {
                    bucketParamListener.onStyleChanged(dialog.threshold1, dialog.edge1);
                }
                dialog.dismiss();
                return;
            }

            case 9: {
                BrushSettingsDialog dialog = (BrushSettingsDialog) this.target;
                int defaultValue = BrushSettingsDialog.DEFAULT_VALUE;
                BrushSettingsDialog.SettingsListener settingsListener = dialog.listener;
                if (settingsListener != null) {
                    settingsListener.onSettingsChanged(dialog.gridAlpha, dialog.gridSize, dialog.showGrid);
                }
                dialog.dismiss();
                return;
            }

            case 10: {
                LayerFilterDialog dialog = (LayerFilterDialog) this.target;
                int noValue = LayerFilterDialog.NO_VALUE;
                dialog.dismiss();
                return;
            }

            case 11: {
                OnionSkinDialog dialog = (OnionSkinDialog) this.target;
                int tagId = OnionSkinDialog.TAG_ID;
                dialog.dismiss();
                return;
            }

            case 12: {
                PartPickerDialog dialog = (PartPickerDialog) this.target;
                int defaultIndex = PartPickerDialog.PART_INDEX;
                dialog.selectedPath = null;
                ActivityResultLauncher<String> imagePicker = dialog.imagePicker;
                imagePicker.launch("image/*", null);
                return;
            }

            case 13: {
                BrushPickerDialog dialog = (BrushPickerDialog) this.target;
                BrushPickerDialog.ThumbnailRenderer companion = BrushPickerDialog.ThumbnailRenderer;
                // R.string.brush_new_title
                String title = dialog.getString(2131820720);
                dialog.showTextInputDialog(title, "", new BrushNameInputLambda(dialog));
                return;
            }

            case 14: {
                BrushSizeDialog dialog = (BrushSizeDialog) this.target;
                int defaultIndex = BrushSizeDialog.DEFAULT_INDEX;
                BrushSizeDialog.SizeListener sizeListener = dialog.listener;
                if (sizeListener != null) {
                    sizeListener.onSizeConfirmed(dialog.progress);
                }
                dialog.dismiss();
                return;
            }

            case 15: {
                TextDialog dialog = (TextDialog) this.target;
                int defaultCode = TextDialog.defaultCode;
                TextDialog.TextDialogListener textDialogListener = dialog.listener;
                if (textDialogListener != null) {
                    textDialogListener.onPositive();
                }
                return;
            }

            case 16: {
                MenuDialog dialog = (MenuDialog) this.target;
                int defaultType = MenuDialog.DEFAULT_VALUE;
                dialog.showPanel(false);
                return;
            }

            case 17: {
                ThemePickerSheet sheet = (ThemePickerSheet) this.target;
                int defaultTheme = ThemePickerSheet.DEFAULT_THEME;
                sheet.selectTheme(1);
                return;
            }

            case 18: {
                ActionMenuDialog dialog = (ActionMenuDialog) this.target;
                int defaultPosition = ActionMenuDialog.DEFAULT_POSITION;
                ActionMenuDialog.ActionMenuListener actionMenuListener = dialog.listener;
                if (actionMenuListener != null) {
                    actionMenuListener.onItemSelected(3);
                }
                dialog.dismiss();
                return;
            }

            case 19: {
                LayerListDialog dialog = (LayerListDialog) this.target;
                int defaultPosition = LayerListDialog.DEFAULT_POSITION;
                int size = dialog.getViewModel().getItems().size();
                LayerInfo layerInfo = new LayerInfo();
                layerInfo.setLayerName("图层" + (size + 1));
                dialog.getViewModel().getItems().add(layerInfo);
                dialog.getAdapter().notifyDataSetChanged();
                return;
            }

            case 20: {
                HeadFrameBuyDialog dialog = (HeadFrameBuyDialog) this.target;
                int initialCount = HeadFrameBuyDialog.INITIAL_COUNT;
                if (dialog.requireActivity() instanceof UserHomeActivity) {
                    String homeOpenId = dialog.getUserId();
                    // Already on this user's home page
                    if (Objects.equals(homeOpenId, dialog.getHeadFrame().getAuthorId())) {
                        return;
                    }
                }
                dialog.dismiss();
                Context requireContext = dialog.requireContext();
                UserHomeActivity.startByOpenId(requireContext, dialog.getHeadFrame().getAuthorId(), dialog.getHeadFrame().getAuthor());
                return;
            }

            case 21: {
                HeadFrameConfirmDialog dialog = (HeadFrameConfirmDialog) this.target;
                int initialCount = HeadFrameConfirmDialog.INITIAL_COUNT;
                dialog.dismiss();
                app.dialog3.NewConfirmDialog.ButtonClick buttonClick = dialog.listener;
                if (buttonClick != null) {
                    buttonClick.onRightClick(dialog);
                }
                return;
            }

            case 22: {
                FrameInterpolationDialog dialog = (FrameInterpolationDialog) this.target;
                int defaultIndex = FrameInterpolationDialog.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }

            case 23: {
                DeleteHeadFrameDialog dialog = (DeleteHeadFrameDialog) this.target;
                DeleteHeadFrameDialog.Companion companion = DeleteHeadFrameDialog.Companion;
                // R.string.confirm_delete_head_frame
                String title = dialog.getString(2131820918);
                String subtitle = dialog.getString(2131820919);
                // R.string.btn_cancel
                String cancelText = dialog.getString(2131820807);
                // R.string.btn_confirm
                String confirmText = dialog.getString(2131820808);
                TwoButtonDialog confirmDialog = new TwoButtonDialog();
                confirmDialog.width = 270;
                Bundle bundle = new Bundle();
                bundle.putString("params_title", title);
                bundle.putString("params_sub_title", subtitle);
                bundle.putString("params_left_btn_text", cancelText);
                bundle.putString("params_right_btn_text", confirmText);
                confirmDialog.setArguments(bundle);
                confirmDialog.show(dialog.getChildFragmentManager(), "delete_confirm_dialog");
                return;
            }

            case 24: {
                HeadFrameInfoDialog dialog = (HeadFrameInfoDialog) this.target;
                int defaultValue = HeadFrameInfoDialog.defaultValue;
                dialog.dismiss();
                app.dialog3.NewConfirmDialog.ButtonClick buttonClick = dialog.buttonClickListener;
                if (buttonClick != null) {
                    buttonClick.onLeftClick(dialog);
                }
                return;
            }

            case 25: {
                ListenerDialog dialog = (ListenerDialog) this.target;
                int defaultFlag = ListenerDialog.DEFAULT_FLAG;
                dialog.getDelegate().release();
                return;
            }

            case 26: {
                ActivityDetailActivity activity = (ActivityDetailActivity) this.target;
                int defaultIndex = ActivityDetailActivity.DEFAULT_INDEX;
                Intent intent = new Intent(activity, CreateProjectActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                activity.finish();
                return;
            }

            case 27: {
                AiShareImportActivity activity = (AiShareImportActivity) this.target;
                int noFlags = AiShareImportActivity.NO_FLAGS;
                activity.finish();
                return;
            }

            case 28: {
                BindPhoneNumberActivity activity = (BindPhoneNumberActivity) this.target;
                int defaultState = BindPhoneNumberActivity.defaultState;
                activity.onBackPressed();
                return;
            }

            default: {
                CreateProjectActivity activity = (CreateProjectActivity) this.target;
                int requestCode = CreateProjectActivity.REQUEST_CODE;
                if (activity.getCropWidth() == 0 || activity.getCropHeight() == 0) {
                    Toast.makeText(activity, 2131821486, 0).show();
                } else {
                    BrushActionsDialog brushActionsDialog = new BrushActionsDialog();
                    brushActionsDialog.listener = new ProjectDialogListener(activity, brushActionsDialog);
                    brushActionsDialog.gravity = 80;
                    brushActionsDialog.show(activity.getSupportFragmentManager(), "ratioSelect");
                }
                return;
            }
        }
    }
}
