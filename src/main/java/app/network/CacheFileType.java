/*
 * Kinds of cached network file, each tied to the extension that toString returns and that cache
 * names use.
 */
package app.network;

public enum CacheFileType {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    CacheFileType(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
