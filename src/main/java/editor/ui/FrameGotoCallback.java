/*
 * Checks the typed frame number. When it is valid, closes the prompt and switches the editor to
 * that frame. Invalid input shows a toast and leaves the prompt open for another try.
 */
package editor.ui;

import android.content.Context;
import android.text.TextUtils;

import app.dialog4.CreateBrushDialog;
import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;
import util.ToastUtil;

/**
 * The editor's "go to frame" prompt (EditActivityCallback, menu item quick_goto): the cancel button
 * closes the dialog; a number from 1 to the frame count switches to that frame.
 */
public final class FrameGotoCallback implements CreateBrushDialog.CreateBrushListener {
    public final EditActivity activity;
    public final Context context;

    public FrameGotoCallback(EditActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onConfirm() {
        CreateBrushDialog dialog = activity.textDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onTextChanged(String text) {
        // Rejects signs, spaces and decimals; allowing at most nine digits keeps parseInt within
        // int range, since 999999999 fits but a ten-digit value can exceed 2147483647.
        if (!TextUtils.isDigitsOnly(text) || text.length() > 9) {
            ToastUtil.show(R.string.must_be_an_integer);
            return;
        }
        ProjectBean project = activity.getProject();
        int value = Integer.parseInt(text);
        // The number is one-based: with 12 frames, 1 to 12 pass and 12 opens frames.get(11).
        if (value < 1 || value > project.getFrames().size()) {
            ToastUtil.show(context.getString(R.string.must_be_an_int_between_1_and_x, "1-" + project.getFrames().size()));
            return;
        }
        CreateBrushDialog dialog = activity.textDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Switches by the frame's id, looked up from the one-based number, after the prompt has
        // already been dismissed.
        activity.switchFrame(project.getFrames().get(value - 1).getFrameId(), "快速跳转", false);
    }
}
