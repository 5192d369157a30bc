package util;

/**
 * Joins a directory path that already ends with a separator and a path relative to it.
 */
public final class PathResolver {

    public static String resolve(String parentPath, String relativePath) {
        return parentPath + relativePath;
    }
}
