package editor.ui;

import app.dialog4.ConfirmDialog;

/** The project-analysis dialog's button: it only closes the dialog. */
public final class DismissDialogCallback implements ConfirmDialog.ConfirmListener {
    private final ConfirmDialog dialog;

    public DismissDialogCallback(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }
}
