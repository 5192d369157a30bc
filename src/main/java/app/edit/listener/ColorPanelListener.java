package app.edit.listener;

import cn.bririlia.animmaker.page.edit.EditActivity;

/**
 * The editor's color button (brush panel): drawing2.ClickHandler kind 6 opens a picker with alpha
 * from the recent color it shows, and ColorPickedHandler stores the picked one.
 */
public final class ColorPanelListener {
    public final EditActivity activity;

    public ColorPanelListener(EditActivity activity) {
        this.activity = activity;
    }
}
