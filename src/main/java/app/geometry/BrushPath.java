package app.geometry;

import android.graphics.Path;

/**
 * The path a brush builds while a stroke is drawn; a plain Path that can take over another
 * path's contents.
 */
public class BrushPath extends Path {

    public BrushPath() {
    }

    public void replaceWith(Path src) {
        set(src);
    }

    public void copyFrom(Path src) {
        set(src);
    }
}
