/*
 * Accepts regular files whose name AppUtils.matchFileName matches against ".png". One shared
 * INSTANCE serves as the filter.
 */
package app.dialog4;

import java.io.File;
import java.io.FileFilter;

import app.math.AppUtils;

public final class PngFileFilter implements FileFilter {
    /**
     * Holds no state, so a single instance is enough.
     */
    public static final PngFileFilter INSTANCE = new PngFileFilter();

    @Override
    public final boolean accept(File f) {
        BrushImporter importer = BrushImporter.INSTANCE;
        // A directory fails the isFile check before the name is examined.
        if (!f.isFile() || !AppUtils.matchFileName(f, "f.name", ".png", false, 2)) {
            return false;
        } else {
            return true;
        }
    }
}
