/*
 * Applies a tapped brush tip from a BrushTipPanel list. It stores the tip name on the panel's
 * brush, saves the brush settings, notifies the panel's onTipSelected callback and moves the
 * adapter's selection highlight to the tapped row.
 */
package app.dialog4;

import android.view.View;

import app.brush10.Brush;
import app.brush6.BrushFilters;
import kotlin.jvm.internal.Intrinsics;

public final class ItemSelectListener implements View.OnClickListener {
    public final String name;
    public final BrushTipPanel owner;
    public final BrushTipPanel.TipAdapter adapter;
    public final int position;

    public ItemSelectListener(String name, BrushTipPanel panel, BrushTipPanel.TipAdapter adapter, int pos) {
        this.name = name;
        this.owner = panel;
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        String name = this.name;
        BrushTipPanel panel = this.owner;
        BrushTipPanel.TipAdapter tipAdapter = this.adapter;
        int position = this.position;
        Intrinsics.checkNotNullParameter(name, "$name");
        Intrinsics.checkNotNullParameter(panel, "this$0");
        Intrinsics.checkNotNullParameter(tipAdapter, "this$1");
        // the default tip is stored as an empty name
        if (Intrinsics.areEqual(name, panel.defaultTipName)) {
            name = "";
        }
        Brush brush = panel.brush;
        brush.textureName = name;
        // Saved right after the name changes, before the callback runs.
        BrushFilters.saveSettings(panel.context, brush);
        // The callback gets the stored name, so the default tip is reported as the empty string,
        // not as defaultTipName.
        panel.onTipSelected.invoke(name);
        // The old index is read before it is overwritten. Both rows redraw, the old one only when
        // it differs, so tapping the selected row redraws it once.
        int previousIndex = tipAdapter.selectedIndex;
        tipAdapter.selectedIndex = position;
        if (previousIndex != position) {
            tipAdapter.notifyItemChanged(previousIndex);
        }
        tipAdapter.notifyItemChanged(position);
    }
}
