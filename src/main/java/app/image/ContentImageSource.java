/*
 * Holds what is needed to read images from content URIs: Glide header parsers, a URI query, a
 * byte-array pool and a ContentResolver, plus one shared DefaultService.
 */
package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import app.service.DefaultService;

public class ContentImageSource {
    /**
     * Created once and assigned to defaultInstance by every constructor call, so all instances
     * share it.
     */
    public static final DefaultService DEFAULT_INSTANCE = new DefaultService();

    public final List<ImageHeaderParser> parsers;
    public final UriQuery uriQuery;
    public final ArrayPool pool;
    public final ContentResolver resolver;
    public final DefaultService defaultInstance;

    public ContentImageSource(List<ImageHeaderParser> parsers, UriQuery uriQuery,
                              ArrayPool pool, ContentResolver resolver) {
        defaultInstance = DEFAULT_INSTANCE;
        this.uriQuery = uriQuery;
        this.pool = pool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}
