package app.edit.listener;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.EditActivity;
import databinding.ActivityEditBinding;
import popup.Popup;

/**
 * The editor's toolbar: the shape menu on iconSecond, the animation menu on iconFirst and the label
 * menu on labelText (ShapeMenuClickListener, AnimationMenuClickListener, TextMenuClickListener,
 * SelectMenuClickListener) and the mode, sub mode and panel they pick; EditToolbarClickListener
 * starts a selection through it. The label shows what is picked.
 */
public final class ToolbarController {
    public final EditActivity activity;
    public final ActivityEditBinding binding;
    /** The open menu popup, dismissed by whichever of its items is clicked. */
    public Popup popup;
    /** Set while a selection started from the toolbar is under way. */
    public boolean pending;
    /** Where a selection begins on the canvas. */
    public float offsetX;
    public float offsetY;
    /** 1 shape, 2 animation. */
    public int mode;
    /** 1 shape, 2 animation, 3 label. */
    public int subMode;
    /** 0 none, 1 add label, 2 select. */
    public int panel;
    public int layerMode;
    public int brushMode;
    public int toolMode;

    public ToolbarController(EditActivity activity, ActivityEditBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.subMode = 0;
        binding.toolbar.iconFirst.setSelected(mode == 2);
        binding.toolbar.iconSecond.setSelected(mode == 1);
        updateLabel();
    }

    public void setSubMode(int subMode) {
        this.subMode = subMode;
        updateLabel();
    }

    public void setPanel(int panel) {
        this.panel = panel;
        updateLabel();
    }

    /** Back to no panel; a pending selection is dropped. */
    public void resetPanel() {
        this.panel = 0;
        this.pending = false;
        updateLabel();
    }

    public void setLayerMode(int layerMode) {
        this.layerMode = layerMode;
    }

    public void setBrushMode(int brushMode) {
        this.brushMode = brushMode;
    }

    public void setToolMode(int toolMode) {
        this.toolMode = toolMode;
    }

    private void updateLabel() {
        int label;
        if (panel == 1) {
            label = R.string.label_add_label;
        } else if (panel == 2) {
            label = R.string.label_select;
        } else if (subMode == 3) {
            label = R.string.label_label;
        } else if (subMode == 2 || (subMode == 0 && mode == 2)) {
            label = R.string.label_animation;
        } else if (subMode == 1 || mode == 1) {
            label = R.string.label_shape;
        } else {
            binding.toolbar.labelText.setText("");
            return;
        }
        binding.toolbar.labelText.setText(label);
    }
}
