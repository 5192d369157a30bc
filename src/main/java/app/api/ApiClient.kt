package app.api

import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager

/**
 * This is built once on first access, and all callers share the same client.
 */
object ApiClient {

    @JvmField
    val client: UploadManager

    init {
        val configBuilder = Configuration.Builder()
        configBuilder.connectTimeout(10)
        configBuilder.responseTimeout(60)
        val config = configBuilder.build()
        client = UploadManager(config)
    }
}
