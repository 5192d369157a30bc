/*
 * Click handler for three project actions chosen by action code. 0 saves settings and opens
 * EditActivity with the project in the "params_project" extra, 1 opens an empty rename dialog for
 * the selected group, and any other value saves settings and confirms with a toast.
 */
package ai.task;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import cn.bririlia.animmaker.page.edit.EditActivity;
import cn.bririlia.animmaker.page.edit.project.ProjectBean;

public final class ProjectActionListener implements View.OnClickListener {
    public final int action;
    public final AiComponentActivity activity;

    public ProjectActionListener(AiComponentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                AiComponentActivity aiComponentActivity = this.activity;
                // Saving runs before the project field is read into the intent.
                aiComponentActivity.saveProjectSettings();
                ProjectBean projectBean = aiComponentActivity.project;
                Intent intent = new Intent(aiComponentActivity, EditActivity.class);
                intent.putExtra("params_project", projectBean);
                aiComponentActivity.startActivity(intent);
                return;
            }
            case 1: {
                AiComponentActivity aiComponentActivity = this.activity;
                Integer selected = aiComponentActivity.getSelectedGroup();
                if (selected != null) {
                    // Only the selected index is captured for RenameComponentAction, and the
                    // dialog starts blank; with no selection nothing happens.
                    aiComponentActivity.showRenameDialog(R.string.task_cn_animmaker_rena, "", new RenameComponentAction(selected.intValue(), aiComponentActivity));
                    return;
                }
                return;
            }
            default: {
                AiComponentActivity aiComponentActivity = this.activity;
                aiComponentActivity.saveProjectSettings();
                // The toast confirms the save; duration 0 is short.
                Toast.makeText(aiComponentActivity, R.string.task_cn_animmaker_svpc, 0).show();
                return;
            }
        }
    }
}
