/*
 * Handles two click actions on the frame popup, both working on the frame at
 * findSelectedFrameIndex. Action 0 closes the popup and asks to confirm deleting that frame; any
 * other value lowers the frame's repeat count. The FrameController owner supplies the project, the
 * popup and the activity.
 */
package editor.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog3.TwoButtonDialog;
import popup.Popup;
import app.project.ProjectManager;
import kotlin.jvm.internal.Intrinsics;

public final class FrameActionListener implements View.OnClickListener {

    public final FrameController owner;
    /**
     * Set at construction: 0 selects the delete prompt, and every other value selects the repeat
     * decrement.
     */
    public final int action;

    public FrameActionListener(FrameController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FrameController this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Popup popup = this$0.getPopupWindow();
                if (popup != null) {
                    popup.dismiss();
                }
                // Only builds and shows the confirmation dialog, whose body is formatted with the
                // selected frame's name. Nothing is deleted in this method.
                String string = this$0.getActivity().getString(2131820913);
                Intrinsics.checkNotNullExpressionValue(string, "editActivity.getString(R.string.confirm_del)");
                String string2 = this$0.getActivity().getString(2131820874, this$0.getProject().getFrames().get(this$0.getProject().findSelectedFrameIndex()).getFrameName());
                Intrinsics.checkNotNullExpressionValue(string2, "editActivity.getString(\n\u2026                        )");
                String string3 = this$0.getActivity().getString(2131820807);
                Intrinsics.checkNotNullExpressionValue(string3, "editActivity.getString(R.string.btn_cancel)");
                String string4 = this$0.getActivity().getString(2131820808);
                Intrinsics.checkNotNullExpressionValue(string4, "editActivity.getString(R.string.btn_confirm)");
                TwoButtonDialog.newInstance(string, string2, string3, string4)
                        .show(this$0.getActivity().getSupportFragmentManager(), "new_confirm_dialog");
                return;
            default:
                FrameController this$02 = this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The count never goes below 1: 3 becomes 2, while 1 is left as it is and nothing
                // is saved or redrawn.
                if (this$02.getProject().getFrames().get(this$02.getProject().findSelectedFrameIndex()).getRepeat() > 1) {
                    this$02.getProject().getFrames().get(this$02.getProject().findSelectedFrameIndex()).setRepeat(this$02.getProject().getFrames().get(this$02.getProject().findSelectedFrameIndex()).getRepeat() - 1);
                    // The new count is saved asynchronously before the popup label is refreshed.
                    ProjectManager.INSTANCE.asyncSaveProjectConfig(this$02.getProject(), "重复次数");
                    Popup popup2 = this$02.getPopupWindow();
                    // The label is found in the popup's content view. If the popup, its window,
                    // the content or the label is missing, the count is still saved but no text
                    // changes.
                    TextView textView = null;
                    if (popup2 != null) {
                        PopupWindow popupWindow = popup2.window;
                        if (popupWindow != null) {
                            View contentView = popupWindow.getContentView();
                            if (contentView != null) {
                                textView = (TextView) contentView.findViewById(2131297635);
                            }
                        }
                    }
                    if (textView != null) {
                        textView.setText(this$02.getActivity().getString(2131821543, this$02.getProject().getFrames().get(this$02.getProject().findSelectedFrameIndex()).getRepeat()));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
