/*
 * Click handler that asks the activity to move the group at a fixed index, always passing 1 as the
 * second argument to moveGroup.
 */
package ai.task;

import android.view.View;

import cn.bririlia.animmaker.page.ai.AiComponentActivity;

public final class ActivityIndexListener implements View.OnClickListener {
    public final AiComponentActivity activity;
    public final int index;

    /**
     * Both values are fixed when the listener is built and read again on every click.
     */
    public ActivityIndexListener(AiComponentActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        AiComponentActivity aiComponentActivity = this.activity;
        int groupIndex = this.index;
        aiComponentActivity.moveGroup(groupIndex, 1);
    }
}
