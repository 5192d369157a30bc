package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Nested binding of the editor's options row, included in EditorBinding; its own views are reached through root.
 */
public final class EditorOptionsBinding {
    @NonNull
    public final View root;

    public EditorOptionsBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
