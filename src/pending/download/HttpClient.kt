package download

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object HttpClient {

    // 10-second timeouts
    val client = OkHttpClient.Builder().apply {
        b(10, TimeUnit.SECONDS)
        c(10, TimeUnit.SECONDS)
    }.build()

    /**
     * Progress arrives as whole percentages and only when the value changes.
     */
    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onFailure()
    }
}
