package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Nested binding of the editor's bottom sheet, included in EditorBinding; its own views are reached through root.
 */
public final class EditorSheetBinding {
    @NonNull
    public final View root;

    public EditorSheetBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
