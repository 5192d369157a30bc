/*
 * Stores downloaded files in a lottie_network_cache folder under the cache directory the provider
 * supplies. Names are built from the URL, so the same URL and type map to the same file, and
 * writeToCache streams a download into the temporary form of that name.
 */
package app.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class NetworkCache {
    public final com.airbnb.lottie.network.LottieNetworkCacheProvider lottieHost;

    public NetworkCache(com.airbnb.lottie.network.LottieNetworkCacheProvider lottieHost) {
        this.lottieHost = lottieHost;
    }

    private static final String FILENAME_PREFIX = "lottie_cache_";

    public static String cacheFileName(String url, CacheFileType cacheFileType, boolean isTemp) {
        StringBuilder name = new StringBuilder(FILENAME_PREFIX).append(url.replaceAll("\\W+", ""));
        String suffix;
        if (isTemp) {
            Objects.requireNonNull(cacheFileType);
            suffix = ".temp" + cacheFileType.extension;
        } else {
            suffix = cacheFileType.extension;
        }
        return name.append(suffix).toString();
    }

    public final File getCacheDir() {
        com.airbnb.lottie.network.LottieNetworkCacheProvider provider = this.lottieHost;
        // A null provider throws here before any file work.
        Objects.requireNonNull(provider);
        File cacheDir = new File(provider.getCacheDir(), "lottie_network_cache");
        if (cacheDir.isFile()) { // A plain file with the directory's name is removed first.
            //noinspection ResultOfMethodCallIgnored
            cacheDir.delete();
        }
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Writes the temporary cache file from the InputStream.
     */
    public File writeToCache(String url, InputStream is, CacheFileType cacheFileType) throws IOException {
        // Writing goes to the .temp name and replaces any earlier temp file for the same URL and
        // type.
        File file = new File(getCacheDir(), cacheFileName(url, cacheFileType, true));

        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            // The input stream is closed even when opening or writing the file fails, so callers
            // hand ownership of it to this method.
            is.close();
        }
        return file;
    }
}
