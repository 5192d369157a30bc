/*
 * Toolbar click handler with four behaviours picked by action code. 0 saves settings and closes
 * the activity, 1 resets the preview view's transform, 2 asks for confirmation before
 * DeleteItemListener removes the selected group, and any other value opens a multi-line text
 * dialog whose OK button goes to ConfirmDialogListener with mode 1.
 */
package ai.task;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.view.ZoomableImageView;

import app.dialog4.ConfirmDialogListener;

import svg.AiGroupStore;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final AiComponentActivity activity;

    public ToolbarClickListener(AiComponentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AiComponentActivity aiComponentActivity = this.activity;
                // Settings are saved before finish so they are stored before the activity closes.
                aiComponentActivity.saveProjectSettings();
                aiComponentActivity.finish();
                return;
            }
            case 1: {
                AiComponentActivity aiComponentActivity = this.activity;
                ZoomableImageView zoomableImageView = aiComponentActivity.ivPreview;
                zoomableImageView.resetTransform();
                return;
            }
            case 2: {
                AiComponentActivity aiComponentActivity = this.activity;
                Integer selected = aiComponentActivity.getSelectedGroup();
                if (selected != null) {
                    int intValue = selected.intValue();
                    // The selected index must lie within AiGroupStore.groups, because get throws
                    // IndexOutOfBoundsException for anything else.
                    String groupName = aiComponentActivity.groupName((AiGroupStore.AiGroup) AiGroupStore.groups.get(intValue));
                    // The name is computed once and used by both the message and the delete toast;
                    // Cancel has a null listener, so it only dismisses the dialog.
                    new AlertDialog.Builder(aiComponentActivity).setTitle(R.string.task_cn_animmaker_anma).setMessage(aiComponentActivity.getString(R.string.task_cn_animmaker_rian, groupName)).setPositiveButton(android.R.string.ok, new DeleteItemListener(intValue, aiComponentActivity, groupName)).setNegativeButton(android.R.string.cancel, null).show();
                    return;
                }
                return;
            }
            default: {
                Activity activity = this.activity;
                EditText editText = new EditText(activity);
                // 48 is Gravity.TOP, so text starts at the top of the six-line field rather than
                // in its middle.
                editText.setGravity(48);
                editText.setMinLines(6);
                editText.setHint(activity.getString(R.string.task_cn_animmaker_etii));
                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.setPadding(48, 24, 48, 0);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the field fills the padded width
                // and grows with its content.
                frameLayout.addView(editText, new FrameLayout.LayoutParams(-1, -2));
                // ConfirmDialogListener receives this same EditText so it can read the typed text
                // when OK is pressed.
                new AlertDialog.Builder(activity).setTitle(R.string.task_cn_animmaker_iifd).setView(frameLayout).setPositiveButton(android.R.string.ok, new ConfirmDialogListener(editText, activity, 1)).setNegativeButton(android.R.string.cancel, null).show();
                return;
            }
        }
    }
}
