package brushstate;

import android.graphics.Path;

/**
 * What a finished stroke leaves: the outline of the area it touched and the width it was
 * drawn with. An empty result has no path.
 */
public class BrushResult {
    public Path path;
    public float size;

    public BrushResult() {
    }

    public BrushResult(Path path, float size) {
        this.path = path;
        this.size = size;
    }
}
