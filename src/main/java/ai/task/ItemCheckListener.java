/*
 * Checkbox listener that writes the checked state straight into one group's visible flag and then
 * redraws the preview so the change shows at once.
 */
package ai.task;

import android.widget.CompoundButton;

import cn.bririlia.animmaker.page.ai.AiComponentActivity;

import svg.AiGroupStore;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AiGroupStore.AiGroup item;
    public final AiComponentActivity activity;

    public ItemCheckListener(AiGroupStore.AiGroup item, AiComponentActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AiGroupStore.AiGroup aiGroup = this.item;
        AiComponentActivity aiComponentActivity = this.activity;
        // The group object is changed in place, and only the preview is refreshed here, not the
        // group list.
        aiGroup.visible = checked;
        aiComponentActivity.refreshPreview();
    }
}
