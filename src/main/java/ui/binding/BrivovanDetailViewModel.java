/*
 * Holds the sticker crop screen's views. inflate() builds the layout without a parent, and the
 * private constructor resolves each child by id into a final field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.sticker.view.StickerCropView;

/**
 * View binding of the sticker crop screen (layout activity_sticker_crop).
 */
public final class BrivovanDetailViewModel {
    public final LinearLayout root;
    public final TextView cancelButton;
    public final TextView undoButton;
    public final TextView shapeButton;
    public final TextView saveButton;
    public final StickerCropView cropView;
    public final ProgressBar progressBar;
    public final LinearLayout toolBar;
    public final TextView drawButton;
    public final TextView eraseButton;

    /**
     * Reached only through inflate(); each field is found by id anywhere under root. These fields
     * carry no NonNull marks.
     */
    private BrivovanDetailViewModel(LinearLayout root) {
        this.root = root;
        this.cancelButton = root.findViewById(R.id.cancelButton);
        this.undoButton = root.findViewById(R.id.undoButton);
        this.shapeButton = root.findViewById(R.id.shapeButton);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.cropView = root.findViewById(R.id.cropView);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.toolBar = root.findViewById(R.id.toolBar);
        this.drawButton = root.findViewById(R.id.drawButton);
        this.eraseButton = root.findViewById(R.id.eraseButton);
    }

    /**
     * With a null parent, the root's layout_* attributes are not applied until the view is
     * attached. The cast throws ClassCastException unless the layout root is a LinearLayout.
     */
    public static BrivovanDetailViewModel inflate(LayoutInflater inflater) {
        return new BrivovanDetailViewModel((LinearLayout) inflater.inflate(R.layout.activity_sticker_crop, null, false));
    }
}
