/*
 * Handles the frame manager screen's LiveData events and its popup menu actions, with the
 * constructor's mode deciding what onChanged does. Each menu action first checks that the view
 * model has enabled frames and shows a toast if it has none. Copy and move actions work on copies
 * of the enabled and full frame lists, then write the result back into the view model's frames
 * list. They post a progress message first and fire the export-done and init-done events last. The
 * delete, export, reverse and transcode actions only open dialogs.
 */
package app.frame2;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import app.api.FileHelper;
import app.frame3.FrameAdapter;
import app.project.ProjectManager;
import app.dialog3.TwoButtonDialog;
import app.dialog4.TextInputDialog2;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.frame.FrameInfo;
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class FrameManagerCallback implements Observer, PopupMenu.OnMenuItemClickListener {
    /**
     * Mode 0 treats the event as a Unit and refreshes the adapter; any other mode treats it as a
     * String and does nothing more.
     */
    public final int mode;
    public final FrameManagerActivity activity;

    public FrameManagerCallback(FrameManagerActivity frameManagerActivity, int i) {
        this.mode = i;
        this.activity = frameManagerActivity;
    }

    @Override
    public void onChanged(Object it) {
        switch (this.mode) {
            case 0:
                FrameManagerActivity frameManagerActivity = this.activity;
                Unit unit = (Unit) it;
                int i = FrameManagerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(frameManagerActivity, "this$0");
                FrameAdapter frameAdapter = frameManagerActivity.getFrameAdapter();
                String proId = frameManagerActivity.getViewModel().getSandboxPath();
                Objects.requireNonNull(frameAdapter);
                Intrinsics.checkNotNullParameter(proId, "proId");
                // The adapter's keyword is set to the sandbox path, and notifyDataSetChanged then
                // rebinds every row, since the call gives no changed range.
                frameAdapter.setKeyword(proId);
                frameManagerActivity.getFrameAdapter().notifyDataSetChanged();
                return;
            default:
                FrameManagerActivity currentActivity = this.activity;
                // This branch only casts the value and checks the activity for null, so it has no
                // visible effect.
                String text = (String) it;
                int i2 = FrameManagerActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(currentActivity, "this$0");
                return;
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        FrameManagerActivity frameManagerActivity = this.activity;
        int i = FrameManagerActivity.DEFAULT_POSITION;
        Intrinsics.checkNotNullParameter(frameManagerActivity, "this$0");
        switch (menuItem.getItemId()) {
            case R.id.menu_copy_forward_frame:
                // The guard reads a copy of the enabled frames; when it is empty the frames are
                // left as they are and only the toast appears.
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                FrameManagerViewModel viewModel = frameManagerActivity.getViewModel();
                String value = App.Companion.getApp().getString(R.string.dialog_progress_import);
                // The progress message is posted before the copying starts, and all the copying
                // runs inside this call.
                viewModel.getMessageEvent().setValue(value);
                List enableFrames = new ArrayList(viewModel.getEnabledFrames());
                List frames = new ArrayList(viewModel.getFrames());
                // collectionSizeOrDefault returns the list's own size, so the result list is
                // presized to one slot per enabled frame.
                List list = new ArrayList(CollectionsKt.collectionSizeOrDefault(enableFrames, 10));
                Iterator it = enableFrames.iterator();
                while (it.hasNext()) {
                    FrameInfo frameInfo = (FrameInfo) it.next();
                    // The source frame is deselected, and its copy is also created unselected.
                    frameInfo.setSelected(false);
                    String frameId = frameInfo.getFrameId();
                    // Each copy gets a fresh random UUID, so its frame directory cannot clash with
                    // an existing id.
                    String copyId = java.util.UUID.randomUUID().toString();
                    File file = new File(ProjectManager.INSTANCE.getFramePath(viewModel.getSandboxPath(), frameId));
                    File file2 = new File(ProjectManager.INSTANCE.getFramePath(viewModel.getSandboxPath(), copyId));
                    // The target directory is created before copyDirectory fills it with the
                    // source frame's files.
                    file2.mkdirs();
                    FileHelper.INSTANCE.copyDirectory(file, file2);
                    // A copy keeps only the source frame's repeat value; its second argument is an
                    // empty string and both flags are false.
                    list.add(new FrameInfo(copyId, "", false, frameInfo.getRepeat(), false));
                }
                // The copies go to the front in the order the enabled frames were returned; with
                // frames [A,B,C] and B and C enabled, the result is [B',C',A,B,C].
                frames.addAll(0, list);
                // The existing frames list is cleared and refilled rather than replaced, so
                // anything holding that list sees the new order.
                viewModel.getFrames().clear();
                viewModel.getFrames().addAll(frames);
                // The export-done event is fired before the init-done event.
                viewModel.getExportDoneEvent().setValue(Unit.INSTANCE);
                viewModel.getInitDoneEvent().setValue(Unit.INSTANCE);
                return true;
            case R.id.menu_copy_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                FrameManagerViewModel viewModel2 = frameManagerActivity.getViewModel();
                String value2 = App.Companion.getApp().getString(R.string.dialog_progress_import);
                viewModel2.getMessageEvent().setValue(value2);
                List enableFrames2 = new ArrayList(viewModel2.getEnabledFrames());
                List frames2 = new ArrayList(viewModel2.getFrames());
                List list2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(enableFrames2, 10));
                Iterator it2 = enableFrames2.iterator();
                while (it2.hasNext()) {
                    FrameInfo frameInfo2 = (FrameInfo) it2.next();
                    frameInfo2.setSelected(false);
                    String frameId2 = frameInfo2.getFrameId();
                    String copyId = java.util.UUID.randomUUID().toString();
                    File file3 = new File(ProjectManager.INSTANCE.getFramePath(viewModel2.getSandboxPath(), frameId2));
                    File file4 = new File(ProjectManager.INSTANCE.getFramePath(viewModel2.getSandboxPath(), copyId));
                    file4.mkdirs();
                    FileHelper.INSTANCE.copyDirectory(file3, file4);
                    list2.add(new FrameInfo(copyId, "", false, frameInfo2.getRepeat(), false));
                }
                // Here the copies are appended instead; frames [A,B,C] with B and C enabled become
                // [A,B,C,B',C'].
                frames2.addAll(list2);
                viewModel2.getFrames().clear();
                viewModel2.getFrames().addAll(frames2);
                viewModel2.getExportDoneEvent().setValue(Unit.INSTANCE);
                viewModel2.getInitDoneEvent().setValue(Unit.INSTANCE);
                return true;
            case R.id.menu_delete_forward_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                FrameManagerViewModel viewModel3 = frameManagerActivity.getViewModel();
                String value3 = App.Companion.getApp().getString(R.string.dialog_progress_export);
                viewModel3.getMessageEvent().setValue(value3);
                List delFrames = new ArrayList(viewModel3.getEnabledFrames());
                List frames3 = new ArrayList(viewModel3.getFrames());
                // removeAll and then addAll at index 0 move the enabled frames to the front in
                // their returned order, and no files are touched. With frames [A,B,C] and C
                // enabled, the result is [C,A,B]. removeAll matches by equals, so any frame equal
                // to an enabled one is also taken out of its old place.
                frames3.removeAll(delFrames);
                for (FrameInfo frame : (List<FrameInfo>) delFrames) {
                    frame.setSelected(false);
                }
                frames3.addAll(0, delFrames);
                viewModel3.getFrames().clear();
                viewModel3.getFrames().addAll(frames3);
                viewModel3.getExportDoneEvent().setValue(Unit.INSTANCE);
                viewModel3.getInitDoneEvent().setValue(Unit.INSTANCE);
                return true;
            case R.id.menu_delete_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                // This branch changes no frames. It only shows a TwoButtonDialog, tagged
                // new_confirm_dialog, built from these four strings.
                String del = frameManagerActivity.getString(R.string.confirm_del);
                Intrinsics.checkNotNullExpressionValue(del, "this.getString(R.string.confirm_del)");
                String deleteMessage = frameManagerActivity.getString(R.string.dialog_confirm_delete_selected_frame);
                Intrinsics.checkNotNullExpressionValue(deleteMessage, "this.getString(R.string.…rm_delete_selected_frame)");
                String deleteCancel = frameManagerActivity.getString(R.string.btn_cancel);
                Intrinsics.checkNotNullExpressionValue(deleteCancel, "this.getString(R.string.btn_cancel)");
                String deleteConfirm = frameManagerActivity.getString(R.string.btn_confirm);
                Intrinsics.checkNotNullExpressionValue(deleteConfirm, "this.getString(R.string.btn_confirm)");
                TwoButtonDialog t = TwoButtonDialog.newInstance(del, deleteMessage, deleteCancel, deleteConfirm);
                t.show(frameManagerActivity.getSupportFragmentManager(), "new_confirm_dialog");
                return true;
            case R.id.menu_export_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                // The export branch sets up a text input dialog with a title, a hint, button
                // labels and a margin. SaveDialogListener gets both the dialog and the activity.
                TextInputDialog2 textInputDialog = new TextInputDialog2();
                String title = frameManagerActivity.getString(R.string.confirm_export);
                Intrinsics.checkNotNullExpressionValue(title, "context.getString(R.string.confirm_export)");
                textInputDialog.title = title;
                String hint = frameManagerActivity.getString(R.string.dialog_confirm_export_selected_frame);
                Intrinsics.checkNotNullExpressionValue(hint, "context.getString(R.stri…rm_export_selected_frame)");
                textInputDialog.setHint(hint);
                String cancle = frameManagerActivity.getString(R.string.btn_cancel);
                Intrinsics.checkNotNullExpressionValue(cancle, "context.getString(R.string.btn_cancel)");
                textInputDialog.cancelText = cancle;
                String confirm = frameManagerActivity.getString(R.string.export);
                Intrinsics.checkNotNullExpressionValue(confirm, "context.getString(R.string.export)");
                textInputDialog.confirmText = confirm;
                textInputDialog.listener = new SaveDialogListener(textInputDialog, frameManagerActivity);
                // 15dp converted to pixels
                textInputDialog.margin = (int) ((App.Companion.getApp().getResources().getDisplayMetrics().density * 15.0f) + 0.5f);
                textInputDialog.show(frameManagerActivity.getSupportFragmentManager(), "confirm_export_dialog");
                return true;
            case R.id.menu_import_backward_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                FrameManagerViewModel viewModel4 = frameManagerActivity.getViewModel();
                String value4 = App.Companion.getApp().getString(R.string.dialog_progress_export);
                viewModel4.getMessageEvent().setValue(value4);
                List fromFrames = new ArrayList(viewModel4.getEnabledFrames());
                List toFrames = new ArrayList(viewModel4.getFrames());
                // The enabled frames are moved to the end, keeping their order; frames [A,B,C]
                // with A enabled become [B,C,A].
                toFrames.removeAll(fromFrames);
                for (FrameInfo frame : (List<FrameInfo>) fromFrames) {
                    frame.setSelected(false);
                }
                toFrames.addAll(fromFrames);
                viewModel4.getFrames().clear();
                viewModel4.getFrames().addAll(toFrames);
                viewModel4.getExportDoneEvent().setValue(Unit.INSTANCE);
                viewModel4.getInitDoneEvent().setValue(Unit.INSTANCE);
                return true;
            case R.id.menu_reverse_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                // Reverse opens the activity's edit dialog with argument 2, and transcode below
                // opens it with 1, after the same empty check.
                frameManagerActivity.showEditDialog(2);
                return true;
            case R.id.menu_transcode_op_frame:
                if (new ArrayList(frameManagerActivity.getViewModel().getEnabledFrames()).isEmpty()) {
                    util.ToastUtil.show(R.string.frame_action_no);
                    return true;
                }
                frameManagerActivity.showEditDialog(1);
                return true;
            default:
                return true;
        }
    }
}
