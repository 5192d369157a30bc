package app.api

import com.qiniu.android.storage.Configuration
import uploader.UploadManager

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
        // Files go to the backend's form-upload URL, next to its API.
        client = UploadManager(config) { UnsafeSslConfig.baseUrl + "upload" }
    }
}
