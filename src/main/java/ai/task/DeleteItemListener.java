/*
 * Dialog button handler that removes one group from the shared AiGroupStore.groups list, clears
 * the group selection, redraws the group list and the preview, and then shows a toast naming the
 * removed group.
 */
package ai.task;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;

import svg.AiGroupStore;

public final class DeleteItemListener implements DialogInterface.OnClickListener {
    public final int index;
    public final AiComponentActivity activity;
    public final String name;

    public DeleteItemListener(int index, AiComponentActivity activity, String name) {
        this.index = index;
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int groupIndex = this.index;
        AiComponentActivity aiComponentActivity = this.activity;
        String groupName = this.name;
        // remove(int) shifts every later group down one place, so the selection is cleared before
        // the refreshes run.
        AiGroupStore.groups.remove(groupIndex);
        aiComponentActivity.selectGroup(null);
        aiComponentActivity.refreshGroups();
        aiComponentActivity.refreshPreview();
        // The name comes from the constructor rather than the list because the group is already
        // gone at this point; duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(aiComponentActivity, aiComponentActivity.getString(R.string.task_cn_animmaker_rmiv, groupName), 0).show();
    }
}
