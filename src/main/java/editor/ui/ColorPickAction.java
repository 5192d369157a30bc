package editor.ui;

import android.graphics.Color;

import cn.bririlia.animmaker.page.edit.EditActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import popup.Popup;

/**
 * A colour tapped in the recent-colours popup (EditStickerClickListener): it becomes the pen colour
 * and the recent colour, and the popup closes.
 */
public final class ColorPickAction implements Function1<String, Unit> {
    public final EditActivity activity;

    public ColorPickAction(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(String color) {
        activity.getViewModel().getColorData().setValue(Color.parseColor(color));
        activity.setRecentColor(color);
        Popup popup = activity.getPopup();
        if (popup != null) {
            popup.dismiss();
        }
        return Unit.INSTANCE;
    }
}
