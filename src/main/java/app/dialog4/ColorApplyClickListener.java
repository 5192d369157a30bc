/*
 * Applies a preset color string to a ColorPickerDialog on click. It records the string as the
 * selected color, paints a preview view with it, writes it into a text field and moves the picker
 * to it.
 */
package app.dialog4;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.skydoves.colorpickerview.ColorPickerView;

import kotlin.jvm.internal.Intrinsics;
import com.shehuan.nicedialog.ViewHolder;

public final class ColorApplyClickListener implements View.OnClickListener {
    public final String color;
    public final ColorPickerDialog owner;
    public final ViewHolder holder;
    public final ColorPickerView picker;

    public ColorApplyClickListener(ColorPickerDialog d, String c, ViewHolder h, ColorPickerView cp) {
        this.owner = d;
        this.color = c;
        this.holder = h;
        this.picker = cp;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog dialog = this.owner;
        String c = this.color;
        ViewHolder h = this.holder;
        ColorPickerView cp = this.picker;
        int tagId = ColorPickerDialog.TAG_ID;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intrinsics.checkNotNullParameter(c, "$color");
        Intrinsics.checkNotNullParameter(h, "$holder");
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // catch swallows it. selectedColor is assigned before the first parse, so it keeps such a
        // string while the views stay as they were.
        try {
            dialog.selectedColor = c;
            h.getView(2131297354).setBackgroundColor(Color.parseColor(c));
            ((EditText) h.getView(2131296805)).setText(c);
            cp.setInitialColor(Color.parseColor(c));
        } catch (Exception ignored) {
        }
    }
}
