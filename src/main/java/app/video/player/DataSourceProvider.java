/*
 * Builds ExoPlayer data-source factories whose HTTP requests carry an app-derived user agent and
 * use 8-second connect and read timeouts. The HTTP factory is created on the first call and reused
 * by later ones, while each call wraps it in a new DefaultDataSourceFactory that also reads
 * non-network URIs.
 */
package app.video.player;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.util.Util;

/**
 * 数据源提供者
 */
public final class DataSourceProvider {
    public static DataSourceProvider instance;
    public Cache cache;
    public Context context;
    public final String userAgent;

    public HttpDataSource.Factory httpFactory;

    public DataSourceProvider(Context context) {
        // The application context is kept so that an Activity passed in is not retained by this
        // object.
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;
        this.userAgent = Util.getUserAgent(applicationContext, applicationContext.getApplicationInfo().name);
    }

    public final DataSource.Factory createDataSourceFactory() {
        if (this.httpFactory == null) {
            // Cross-protocol redirects let a request move between http and https.
            this.httpFactory = new DefaultHttpDataSource.Factory().setUserAgent(this.userAgent).setConnectTimeoutMs(8000).setReadTimeoutMs(8000).setAllowCrossProtocolRedirects(true);
        }
        return new DefaultDataSourceFactory(this.context, this.httpFactory);
    }
}
