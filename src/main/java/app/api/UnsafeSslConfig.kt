package app.api

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object UnsafeSslConfig {
    var sharedClient: Retrofit? = null

    /**
     * The backend's base URL. It starts as the string resource api_base_url; setting it (tests
     * point it at their server's port) rebuilds [retrofit].
     */
    @JvmStatic
    var baseUrl: String = App.mContext.getString(R.string.api_base_url)
        set(value) {
            field = value
            retrofit = build(value)
        }

    /**
     * The public address of uploaded files, to which an upload's key is appended. It starts as the
     * string resource file_base_url; tests point it at their server, which serves the files.
     */
    @JvmStatic
    var fileBaseUrl: String = App.mContext.getString(R.string.file_base_url)

    /** The one Retrofit of the app, for every AnimApi call. */
    @JvmField
    var retrofit: Retrofit = build(baseUrl)

    private fun build(url: String): Retrofit {
        val trustManager = SystemTrustManager()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        val client = OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    /**
     * Every check goes to the platform default trust manager.
     */
    class SystemTrustManager : X509TrustManager {
        // Certificate checks are delegated to the platform's default trust store
        private val platformTrustManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
                // A null KeyStore loads the system default trust anchors.
                init(null as KeyStore?)
                // Throws NoSuchElementException if the factory gives no X509TrustManager.
                trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        override fun checkClientTrusted(
            chain: Array<out X509Certificate>,
            authType: String
        ) {
            platformTrustManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
            chain: Array<out X509Certificate>,
            authType: String
        ) {
            platformTrustManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers
    }
}
