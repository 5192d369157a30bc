/*
 * Binds the part editor screen. inflate builds the layout, and the private constructor looks up
 * each view by id under the root, so inflate is the only way to get an instance.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;
import cn.bririlia.animmaker.page.edit.component.PartEditorView;

/**
 * Views of activity_part_editor.
 */
public final class ActivityPartEditorBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView undoButton;
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final TextView previewButton;
    @NonNull
    public final TextView saveButton;
    @NonNull
    public final PartEditorView partEditorView;
    @NonNull
    public final LinearLayout toolBar;
    @NonNull
    public final TextView toolButton;
    @NonNull
    public final LinearLayout colorContainer;

    /**
     * The lookups run in field order through findViewById, which searches the whole tree below
     * root, so each view may sit at any nesting depth.
     */
    private ActivityPartEditorBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.backButton);
        this.undoButton = root.findViewById(R.id.undoButton);
        this.clearButton = root.findViewById(R.id.clearButton);
        this.previewButton = root.findViewById(R.id.previewButton);
        this.saveButton = root.findViewById(R.id.saveButton);
        this.partEditorView = root.findViewById(R.id.partEditorView);
        this.toolBar = root.findViewById(R.id.toolBar);
        this.toolButton = root.findViewById(R.id.toolButton);
        this.colorContainer = root.findViewById(R.id.colorContainer);
    }

    @NonNull
    public static ActivityPartEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root keeps no parent layout params and the
        // caller must attach it; the cast requires the layout's root to be a LinearLayout.
        View root = inflater.inflate(R.layout.activity_part_editor, null, false);
        return new ActivityPartEditorBinding((LinearLayout) root);
    }
}
