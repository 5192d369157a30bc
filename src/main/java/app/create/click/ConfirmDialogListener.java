package app.create.click;

import app.dialog4.ConfirmDialog;

import cn.bririlia.animmaker.page.brivovan.activity.create.CreateActivityActivity;

/**
 * The "create this activity now?" dialog's confirm button: closes the dialog and submits the form
 * of the activity it was shown in.
 */
public final class ConfirmDialogListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;

    public ConfirmDialogListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        CreateActivityActivity activity = (CreateActivityActivity) dialog.requireActivity();
        dialog.dismiss();
        new PublishClickListener(activity, 1).onClick(null);
    }
}
