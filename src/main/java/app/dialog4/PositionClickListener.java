/*
 * Handles a click on a row that knows its position, for one of two owners chosen by mode. Mode 0
 * passes the position to a ChoiceMenuDialog's listener. Any other mode asks an AiComponentActivity
 * to move the group at that position, with -1 as the second argument.
 */
package app.dialog4;

import android.view.View;

import cn.bririlia.animmaker.page.ai.AiComponentActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PositionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final int position;

    /**
     * The position is captured per row, so each row needs its own instance.
     */
    public PositionClickListener(Object owner, int position, int m) {
        this.mode = m;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The owner is cast per mode, so a wrong owner type throws ClassCastException on
                // click.
                ChoiceMenuDialog menu = (ChoiceMenuDialog) this.owner;
                int index = this.position;
                int tagId = ChoiceMenuDialog.TAG_ID;
                Intrinsics.checkNotNullParameter(menu, "this$0");
                ChoiceMenuDialog.OnChoiceMenuClick listener = menu.getListener();
                // without a listener the menu just closes
                if (listener == null) {
                    menu.dismiss();
                    return;
                }
                // With a listener present the menu is not dismissed here. The listener gets the
                // menu itself and decides whether to close it.
                listener.onItemClick(menu, index);
                break;
            }
            default: {
                AiComponentActivity activity = (AiComponentActivity) this.owner;
                int index = this.position;
                int instance = AiComponentActivity.NO_ACTIVITY;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Every click in this mode passes the same fixed -1, whatever the position.
                activity.moveGroup(index, -1);
                break;
            }
        }
    }
}
