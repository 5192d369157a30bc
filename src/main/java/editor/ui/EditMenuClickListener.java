/*
 * Runs seven edit screen controls from one click listener, chosen by the action number: the pen
 * button, closing the copy layer, undo, saving before the layer sheet, saving before leaving, and
 * the project analysis dialog. Action 6 and above closes the color popup and opens the full color
 * picker. The branches share state that the activity holds: the tool LiveData in its view model,
 * the loadingDialog slot that EditProgressObserver later dismisses, the popup slot filled by
 * EditStickerClickListener, and the select_pen setting that EditToolClickListener writes when the
 * pen is left.
 */
package editor.ui;

import android.view.View;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.bean.DrawInfo;
import cn.bririlia.animmaker.page.edit.EditActivity;

import com.umeng.analytics.MobclickAgent;

import app.api.SettingsStore;
import app.brush10.AppSettings;
import app.draw.UndoRedoManager;
import app.frame.DrawFrame;
import app.dialog4.ConfirmDialog;
import loading.LoadingDialog;
import popup.Popup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Click handler shared by several edit screen buttons; {@code action} selects the button served.
 */
public final class EditMenuClickListener implements View.OnClickListener {
    public final int action;
    public final EditActivity activity;

    public EditMenuClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                final EditActivity activity = this.activity;
                final int action = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // A tap while the pen is already the tool opens the pen type dialog instead of
                // switching tools.
                if (activity.getViewModel().getToolData().getValue() == EditViewModel.Tool.PEN) {
                    activity.showPenTypeDialog();
                    return;
                }
                // Back from the eraser: the pen draws with the brush it had before the eraser was picked.
                if (activity.getViewModel().getToolData().getValue() == EditViewModel.Tool.ERASER) {
                    AppSettings.getInstance(activity);
                    // select_pen falls back to the brush named pen when nothing was stored.
                    activity.getViewBinding().drawView.brushes.drawingHelper.selectBrush(activity, AppSettings.getString("select_pen", "pen"));
                }
                // applyPenSetting runs on every switch to the pen, whether it comes from the
                // eraser or from any other tool.
                activity.getViewBinding().drawView.applyPenSetting();
                activity.getViewModel().getToolData().setValue(EditViewModel.Tool.PEN);
                return;
            case 1:
                final EditActivity activity2 = this.activity;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // The copy image is emptied as well as hidden, so the ImageView no longer holds
                // the drawable it showed.
                activity2.getViewBinding().copyImage.setImageDrawable(null);
                // The per-project key copy_image_<projectId> is overwritten along
                // with hiding the layer.
                activity2.getViewBinding().copyLayer.setVisibility(View.GONE);
                SettingsStore instance = SettingsStore.Companion.getInstance();
                String id = activity2.getProject().getProId();
                Objects.requireNonNull(instance);
                Intrinsics.checkNotNullParameter(id, "projectId");
                instance.multiProcessMmkv.encode(Intrinsics.stringPlus("copy_image_", id), "");
                return;
            case 2:
                final EditActivity activity3 = this.activity;
                final int action3 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                activity3.trackMenuClick("undo");
                // The bucket state and its preview are cleared before undo, so an earlier fill
                // preview is not drawn over the restored canvas. Redo in EditToolbarClickListener
                // uses the same order.
                activity3.getViewModel().resetBucket();
                activity3.getViewBinding().drawView.clearPreviewBitmap();
                activity3.getViewBinding().drawView.undo();
                return;
            case 3:
                final EditActivity activity4 = this.activity;
                final int action4 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.trackMenuClick("sheet");
                // This dialog ignores outside touches, but unlike the save and preview dialogs it
                // is not made non-cancelable.
                LoadingDialog loadingDialog = new LoadingDialog(activity4);
                loadingDialog.touchOutside = false;
                loadingDialog.setMessage("保存绘画中...");
                activity4.setLoadingDialog(loadingDialog);
                loadingDialog.showSafely();
                DrawFrame drawFrame = activity4.getCurrentFrame();
                if (drawFrame != null) {
                    // The first argument is save's default value, false.
                    // a stroke the engine's worker is still finishing reaches its layer (on the main thread) before the layers are saved
                    android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
                    app.engine.BrushEngine.postToWorker(() -> main.post(() -> drawFrame.save(false, true, new LayerSheetAction(activity4))));
                    return;
                }
                return;
            case 4:
                final EditActivity activity6 = this.activity;
                final int action5 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity6, "this$0");
                activity6.trackMenuClick("save");
                LoadingDialog loadingDialog2 = new LoadingDialog(activity6);
                // The dialog is non-cancelable and ignores outside touches. It is kept in
                // activity.loadingDialog for EditProgressObserver to dismiss.
                loadingDialog2.setCancelable(false);
                loadingDialog2.touchOutside = false;
                loadingDialog2.setMessage("保存绘画中...");
                activity6.setLoadingDialog(loadingDialog2);
                loadingDialog2.showSafely();
                DrawFrame drawFrame2 = activity6.getCurrentFrame();
                if (drawFrame2 != null) {
                    // save is called with true and then false, the reverse of the layer sheet
                    // branch, together with a SaveAndNavigateAction built on this activity.
                    drawFrame2.save(true, false, new SaveAndNavigateAction(activity6));
                    return;
                }
                // With no current frame nothing is saved, so the dialog is dismissed at once
                // instead of waiting for EditProgressObserver.
                loadingDialog2.dismiss();
                return;
            case 5:
                final EditActivity activity8 = this.activity;
                final int action6 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity8, "this$0");
                // The analytics call is wrapped so that any exception it throws is printed and the
                // dialog is still built.
                try {
                    MobclickAgent.onEvent(App.Companion.getApp(), "clk_analysis");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UndoRedoManager undoRedoManager = UndoRedoManager.INSTANCE;
                DrawInfo drawInfo = UndoRedoManager.INSTANCE.getDrawInfo();
                // When UndoRedoManager has no draw statistics, no dialog is shown.
                if (drawInfo != null) {
                    Object[] formatArgs = new Object[6];
                    int deleteCount = drawInfo.getDeleteCount();
                    // The first figure is drawCount plus deleteCount; for example, 12 and 3 give
                    // 15.
                    formatArgs[0] = drawInfo.getDrawCount() + deleteCount;
                    formatArgs[1] = drawInfo.getBigStickerCount();
                    formatArgs[2] = drawInfo.getSmallStickerCount();
                    formatArgs[3] = activity8.getProject().getFrames().size();
                    // The background string picks one of the two labels: a string containing #
                    // selects the first, and anything else selects the second.
                    formatArgs[4] = StringsKt.contains(activity8.getProject().getBg(), "#", false) ? "无" : "有";
                    long updateTime = SettingsStore.Companion.getInstance().getLastSaveTime(activity8.getProject().getProId());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(updateTime);
                    // The last save time is formatted to the minute, in the device's default time
                    // zone and locale.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
                    Intrinsics.checkNotNullExpressionValue(time, "sf.format(calendar.time)");
                    formatArgs[5] = time;
                    // The six values fill the analysis_detail format string in this order.
                    String string3 = activity8.getString(R.string.analysis_detail, formatArgs);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(\n             …          )\n            )");
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    String title = activity8.getResources().getString(R.string.project_analysis);
                    Intrinsics.checkNotNullExpressionValue(title, "this@EditActivity.resour….string.project_analysis)");
                    confirmDialog.title = title;
                    confirmDialog.message = string3;
                    String buttonText = activity8.getResources().getString(R.string.text_confirm);
                    Intrinsics.checkNotNullExpressionValue(buttonText, "this@EditActivity.resour…ng(R.string.text_confirm)");
                    confirmDialog.buttonText = buttonText;
                    confirmDialog.listener = new DismissDialogCallback(confirmDialog);
                    // Converts 15 dp to pixels and rounds it; for example, a density of 3.0 gives
                    // 45.5 and so a radius of 45 px.
                    confirmDialog.cornerRadius = (int) (App.Companion.getApp().getResources().getDisplayMetrics().density * 15.0f + 0.5f);
                    confirmDialog.show(activity8.getSupportFragmentManager(), "connect");
                    return;
                }
                return;
            default:
                final EditActivity activity9 = this.activity;
                final int action7 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity9, "this$0");
                // Reached for action 6, which the color popup's delete button uses. The stored
                // popup, if there is one, is dismissed first, then the picker opens.
                Popup popup = activity9.getPopup();
                if (popup != null) {
                    popup.dismiss();
                }
                activity9.showColorPicker(true);
                return;
        }
    }
}
