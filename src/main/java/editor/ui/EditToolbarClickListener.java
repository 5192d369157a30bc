/*
 * Serves seven edit screen buttons, chosen by the action number: bucket fill, preview, redo, the
 * brush picker, the title bar's more menu, and entering selection mode. Action 6 and above
 * confirms a color picked from the canvas. Several branches work through state the activity owns:
 * the tool LiveData and undo/redo flags of its view model, the loadingDialog slot that
 * EditProgressObserver dismisses, the popup slot filled by EditStickerClickListener, and the
 * ToolbarController that holds the selection offsets.
 */
package editor.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;

import app.api.ZipUtil;
import app.dialog4.BrushPickerDialog;
import app.edit.listener.ToolbarController;
import app.frame.DrawFrame;
import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;

import com.umeng.analytics.MobclickAgent;

import loading.LoadingDialog;
import popup.Popup;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler shared by several edit screen buttons; {@code action} selects the button served.
 */
public final class EditToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final EditActivity activity;

    public EditToolbarClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        boolean z = false;
        switch (action) {
            case 0:
                final EditActivity activity = this.activity;
                final int action2 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.trackMenuClick("bucket");
                // Bucket fill always starts at full opacity, and both the view model value and the
                // seek bar are set so that they agree.
                activity.getViewModel().setOpacityPercent(100);
                activity.getViewBinding().opacitySeekBar.setProgress(100);
                activity.getViewModel().getToolData().setValue(EditViewModel.Tool.BUCKET);
                return;
            case 1:
                final EditActivity activity2 = this.activity;
                final int action3 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.trackMenuClick("preview");
                LoadingDialog loadingDialog = new LoadingDialog(activity2);
                loadingDialog.setCancelable(false);
                loadingDialog.touchOutside = false;
                loadingDialog.setMessage("保存绘画中...");
                // The dialog is kept in activity.loadingDialog so that EditProgressObserver's default
                // branch can dismiss it later.
                activity2.setLoadingDialog(loadingDialog);
                loadingDialog.showSafely();
                DrawFrame drawFrame = activity2.getCurrentFrame();
                if (drawFrame != null) {
                    // The preview branch saves with the same arguments as the save-and-leave
                    // button, passing an OpenPreviewAction built on the activity.
                    drawFrame.save(true, false, new OpenPreviewAction(activity2));
                } else {
                    // With no current frame nothing is saved, and the dialog closes right away.
                    loadingDialog.dismiss();
                }
                return;
            case 2:
                final EditActivity activity4 = this.activity;
                final int action4 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                activity4.trackMenuClick("redo");
                // The bucket state and its preview are cleared before redo, in the same order as
                // undo in EditMenuClickListener.
                activity4.getViewModel().resetBucket();
                activity4.getViewBinding().drawView.clearPreviewBitmap();
                activity4.getViewBinding().drawView.redo();
                return;
            case 3:
                final EditActivity activity5 = this.activity;
                final int action5 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity5, "this$0");
                // The brush picker opens only while the pen is the tool; with any other tool the
                // tap is ignored.
                if (activity5.getViewModel().getToolData().getValue() == EditViewModel.Tool.PEN) {
                    new BrushPickerDialog().show(activity5.getSupportFragmentManager(), "brush_picker");
                    return;
                }
                return;
            case 4:
                final EditActivity activity6 = this.activity;
                final int action6 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity6, "this$0");
                // When ZipUtil.isFastClick reports true, the tap is ignored.
                if (!ZipUtil.isFastClick()) {
                    FrameLayout frameLayout = activity6.getViewBinding().titlebar.btnMore;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "viewBinding.titlebar.btnMore");
                    PopupMenu popupMenu = new PopupMenu(activity6, frameLayout);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_pop_project, popupMenu.getMenu());
                    // The project type decides the menu. Types 1 and 2 lose the sheet item, type 3
                    // loses share, copy and connect, and any other type keeps every item.
                    if (activity6.getProject().getType() == 1 || activity6.getProject().getType() == 2) {
                        popupMenu.getMenu().removeItem(R.id.menu_sheet);
                    }
                    if (activity6.getProject().getType() == 3) {
                        z = true;
                    }
                    if (z) {
                        popupMenu.getMenu().removeItem(R.id.menu_share);
                        popupMenu.getMenu().removeItem(R.id.menu_copy);
                        popupMenu.getMenu().removeItem(R.id.menu_connect);
                    }
                    // Taps on menu items go to EditActivityCallback with action 4.
                    popupMenu.setOnMenuItemClickListener(new EditActivityCallback(activity6, 4));
                    popupMenu.show();
                    // The analytics event is sent after the menu shows, and any exception it
                    // throws is only printed.
                    try {
                        MobclickAgent.onEvent(App.Companion.getApp(), "clk_detail_menu");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 5:
                final EditActivity activity7 = this.activity;
                final int action7 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity7, "this$0");
                ToolbarController toolbarController = activity7.getToolbarController();
                toolbarController.pending = true;
                toolbarController.activity.setDisplayType(2);
                // Tools are disabled first, and then the undo and redo buttons are set again from
                // canUndo and canRedo. This way they follow the view model whatever
                // setToolsEnabled did to them.
                toolbarController.activity.setToolsEnabled(false);
                FrameLayout frameLayout2 = toolbarController.activity.getViewBinding().undoButton;
                EditViewModel viewModel = toolbarController.activity.getViewModel();
                Boolean value = viewModel.getCanUndo().getValue();
                // A LiveData with no value yet counts as false, so the button stays disabled.
                frameLayout2.setEnabled(value != null ? value.booleanValue() : false);
                FrameLayout frameLayout3 = toolbarController.activity.getViewBinding().redoButton;
                EditViewModel viewModel2 = toolbarController.activity.getViewModel();
                Boolean value2 = viewModel2.getCanRedo().getValue();
                frameLayout3.setEnabled(value2 != null ? value2.booleanValue() : false);
                toolbarController.setLayerMode(1);
                toolbarController.setBrushMode(1);
                toolbarController.setToolMode(1);
                // The selection begins at the controller's stored offsetX and offsetY.
                toolbarController.binding.drawView.beginSelection(toolbarController.offsetX, toolbarController.offsetY, true);
                return;
            default:
                final EditActivity activity8 = this.activity;
                final int action8 = EditActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity8, "this$0");
                // Reached for action 6 from the color popup's confirm button. The stored popup, if
                // there is one, is dismissed, then the draw view captures the absorb bitmap that
                // was recycled when the popup opened.
                Popup popup = activity8.getPopup();
                if (popup != null) {
                    popup.dismiss();
                }
                activity8.getViewBinding().drawView.captureAbsorbBitmap();
                return;
        }
    }
}
