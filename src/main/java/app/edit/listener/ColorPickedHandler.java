package app.edit.listener;

import app.dialog4.ColorPickerDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The color picked in the color button's picker (drawing2.ClickHandler kind 6) becomes the editor's
 * recent color, and the picker closes.
 */
public final class ColorPickedHandler implements Function1<String, Unit> {
    public final ColorPickerDialog dialog;
    public final ColorPanelListener panel;

    public ColorPickedHandler(ColorPickerDialog dialog, ColorPanelListener panel) {
        this.dialog = dialog;
        this.panel = panel;
    }

    @Override
    public Unit invoke(String color) {
        panel.activity.setRecentColor(color);
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
