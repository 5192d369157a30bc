package app.image.cache;

import java.io.File;

/**
 * Deletes cached image files; a null file is ignored.
 */
public final class FileCleaner {
    private FileCleaner() {
    }

    public static void delete(File file) {
        if (file != null) {
            file.delete();
        }
    }
}
