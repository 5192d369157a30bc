package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Nested binding of the editor's top bar, included in EditorBinding; its own views are reached through root.
 */
public final class EditorBarBinding {
    @NonNull
    public final View root;

    public EditorBarBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
