/*
 * Holds one shared OkHttpClient and the listener interface through which DownloadCallback reports
 * progress, completion and failure.
 */
package download

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpClient {

    // 10-second timeouts
    val client = OkHttpClient.Builder().apply {
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
    }.build()

    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onFailure()
    }
}
