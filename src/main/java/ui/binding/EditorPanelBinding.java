package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Nested binding of the editor's tool panel, included in EditorBinding; its own views are reached through root.
 */
public final class EditorPanelBinding {
    @NonNull
    public final View root;

    public EditorPanelBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
