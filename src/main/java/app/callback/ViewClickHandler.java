/*
 * Routes a click by kind to one of several dialogs or screens, casting target to the type that
 * kind expects, so a mismatched pair throws ClassCastException at click time. Kinds 3, 7, 13, 17
 * and 26 forward to a listener or callback field read from the dialog at click time, and skip it
 * when that field is null. Kinds 2, 17 and 26 also dismiss their dialog. A kind without a case
 * does nothing.
 */
package app.callback;

import android.view.View;

import app.dialog3.TwoButtonDialog;
import app.dialog4.AudioRecordDialog;
import app.dialog4.BrushActionsDialog;
import app.dialog4.ColorPickerDialog;
import app.dialog4.LiquifyToolDialog;
import app.dialog4.ToolMenuDialog;
import app.headframe.dialog.DeleteHeadFrameDialog;
import app.headframe.dialog.HeadFrameInfoDialog;
import cn.bririlia.animmaker.collection.CollectionListsActivity;

import kotlin.jvm.functions.Function1;

/**
 * One click listener for several screens; kind picks the case, target is the screen it acts on.
 */
public final class ViewClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {

            case 1: {
                // The add button opens the new-collection flow.
                CollectionListsActivity activity = (CollectionListsActivity) this.target;
                // The same view is handed on, so ClickRouter sees the add button as the source of
                // the click.
                new ClickRouter(activity, 1).onClick(view);
                return;
            }

            case 2: {
                AudioRecordDialog dialog = (AudioRecordDialog) this.target;
                // Cancel drops the take: its wav and the recording it came from.
                new java.io.File(dialog.getWavPath()).delete();
                dialog.cancelTasks();
                dialog.dismiss();
                return;
            }

            case 3: {
                BrushActionsDialog dialog = (BrushActionsDialog) this.target;
                BrushActionsDialog.BrushActionsListener listener = dialog.listener;
                if (listener != null) {
                    listener.onRename();
                }
                return;
            }

            case 7: {
                ToolMenuDialog dialog = (ToolMenuDialog) this.target;
                ToolMenuDialog.MenuListener listener = dialog.listener;
                if (listener != null) {
                    listener.onCopy();
                }
                return;
            }

            case 13: {
                ColorPickerDialog dialog = (ColorPickerDialog) this.target;
                Function1<? super String, kotlin.Unit> callback = dialog.colorCallback;
                if (callback != null) {
                    // selectedColor is read when the button is clicked, so the callback gets the
                    // color chosen at that moment.
                    callback.invoke(dialog.selectedColor);
                }
                return;
            }

            case 17: {
                LiquifyToolDialog dialog = (LiquifyToolDialog) this.target;
                LiquifyToolDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    listener.onApply();
                }
                // This runs even without a listener, so apply closes the tool either way.
                dialog.dismiss();
                return;
            }

            case 26: {
                DeleteHeadFrameDialog dialog = (DeleteHeadFrameDialog) this.target;
                // The dialog is dismissed first, so onLeftClick receives a dialog that is already
                // closing.
                dialog.dismiss();
                if (dialog.buttonClickListener != null) {
                    dialog.buttonClickListener.onLeftClick(dialog);
                }
                return;
            }

            case 27: {
                // Asks before deleting; the confirm dialog reports back to this dialog as its parent.
                HeadFrameInfoDialog dialog = (HeadFrameInfoDialog) this.target;
                TwoButtonDialog confirmDialog = TwoButtonDialog.newInstance(
                        dialog.getString(cn.bririlia.animmaker.R.string.confirm_delete_head_frame),
                        dialog.getString(cn.bririlia.animmaker.R.string.confirm_delete_head_frame_subtitle),
                        dialog.getString(cn.bririlia.animmaker.R.string.btn_cancel),
                        dialog.getString(cn.bririlia.animmaker.R.string.btn_confirm));
                // The child fragment manager ties the confirm dialog to this dialog's lifecycle,
                // and the tag lets it be looked up there.
                confirmDialog.show(dialog.getChildFragmentManager(), "delete_confirm_dialog");
                return;
            }
        }
    }
}
