/*
 * Click handler that sets the group selection: when the stored flag is true it clears the
 * selection, otherwise it selects the group at the stored index.
 */
package ai.task;

import android.view.View;

import cn.bririlia.animmaker.page.ai.AiComponentActivity;

public final class VisibilityToggleListener implements View.OnClickListener {
    public final AiComponentActivity activity;
    public final boolean visible;
    public final int index;

    public VisibilityToggleListener(AiComponentActivity activity, boolean visible, int index) {
        this.activity = activity;
        this.visible = visible;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AiComponentActivity aiComponentActivity = this.activity;
        boolean isVisible = this.visible;
        int groupIndex = this.index;
        // The flag is fixed at construction, so visible=false with index 3 selects group 3 on
        // every click.
        aiComponentActivity.selectGroup(isVisible ? null : Integer.valueOf(groupIndex));
    }
}
