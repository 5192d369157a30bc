/*
 * Click handler whose action code picks one of three behaviours: 0 starts the SVG launcher for a
 * document pick, 1 opens a rename dialog prefilled with the selected group's shape id, and any
 * other value clears the group selection.
 */
package ai.task;

import android.content.Intent;
import android.view.View;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.ai.AiComponentActivity;


import svg.AiGroupStore;
import kotlin.collections.CollectionsKt;

public final class ImportActionListener implements View.OnClickListener {
    public final int action;
    public final AiComponentActivity activity;

    public ImportActionListener(AiComponentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int currentAction = this.action;
        // Stays null unless case 1 finds a selection that maps to an existing group.
        AiGroupStore.AiGroup aiGroup = null;
        switch (currentAction) {
            case 0: {
                AiComponentActivity aiComponentActivity = this.activity;
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/svg+xml", "text/xml", "text/plain"});
                aiComponentActivity.svgLauncher.launch(intent.getType(), null);
                return;
            }
            case 1: {
                AiComponentActivity aiComponentActivity = this.activity;
                Integer selected = aiComponentActivity.getSelectedGroup();
                if (selected != null) {
                    // getOrNull yields null for an out-of-range index, so a selection of 5 in a
                    // three-group list falls through without a dialog.
                    aiGroup = CollectionsKt.getOrNull(AiGroupStore.groups, selected.intValue());
                }
                if (aiGroup != null) {
                    String id = aiGroup.shape.getId();
                    // A null shape id becomes an empty prefill; ApplyComponentRename receives the
                    // group object itself rather than its index, so later list changes do not
                    // redirect the rename.
                    aiComponentActivity.showRenameDialog(R.string.task_cn_animmaker_reao, id == null ? "" : id, new ApplyComponentRename(aiComponentActivity, aiGroup));
                    return;
                }
                return;
            }
            default: {
                AiComponentActivity aiComponentActivity = this.activity;
                // Passing null clears the current selection.
                aiComponentActivity.selectGroup(null);
                return;
            }
        }
    }
}
