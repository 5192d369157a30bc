/*
 * Holds the crop screen's views. inflate() builds activity_crop without a parent, and the private
 * constructor resolves the back button, crop view, shape label and save button by id under the
 * root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.steelkiwi.cropiwa.CropIwaView;

import cn.bririlia.animmaker.R;

/**
 * Views of activity_crop.
 */
public final class CropBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final CropIwaView cropView;
    @NonNull
    public final TextView shapeLabel;
    @NonNull
    public final TextView saveButton;

    /**
     * Reached only through inflate(); the lookups run in field order and search the whole tree
     * under root.
     */
    private CropBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.cropView = root.findViewById(R.id.cropView);
        this.shapeLabel = root.findViewById(R.id.shapeLabel);
        this.saveButton = root.findViewById(R.id.saveButton);
    }

    @NonNull
    public static CropBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is created detached, so its root layout_* attributes take effect only after a
        // caller attaches it.
        View root = inflater.inflate(R.layout.activity_crop, null, false);
        // Throws ClassCastException unless the layout's root is a LinearLayout.
        return new CropBinding((LinearLayout) root);
    }
}
