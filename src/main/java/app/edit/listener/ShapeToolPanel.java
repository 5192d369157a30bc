package app.edit.listener;

import cn.bririlia.animmaker.page.edit.EditActivity;
import databinding.ActivityEditBinding;

/**
 * The shape tool's settings panel in the editor; its fill switch (SwitchCallback) sets the fill of
 * binding.shapeView.
 */
public final class ShapeToolPanel {
    public final EditActivity activity;
    public final ActivityEditBinding binding;

    public ShapeToolPanel(EditActivity activity, ActivityEditBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }
}
