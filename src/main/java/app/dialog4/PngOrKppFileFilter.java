/*
 * Accepts regular files whose name AppUtils.matchFileName matches against ".png" or ".kpp". One
 * shared INSTANCE serves as the filter.
 */
package app.dialog4;

import java.io.File;
import java.io.FileFilter;

import app.math.AppUtils;

public final class PngOrKppFileFilter implements FileFilter {
    public static final PngOrKppFileFilter INSTANCE = new PngOrKppFileFilter();

    @Override
    public final boolean accept(File f) {
        BrushImporter importer = BrushImporter.INSTANCE;
        // isFile is checked first, so directories are rejected without a name check. The ".kpp"
        // check runs only when ".png" fails.
        return f.isFile() && (AppUtils.matchFileName(f, "f.name", ".png", false, 2) || AppUtils.matchFileName(f, "f.name", ".kpp", false, 2));
    }
}
