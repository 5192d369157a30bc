package app.media

import android.media.MediaMetadataRetriever
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.basevm.UiState
import app.dispatch.CallbackDispatcher
import app.brushes2.TopicBean
import java.io.File
import io.reactivex.rxjava3.schedulers.Schedulers

class UploadViewModel : ViewModel() {
    val progress = MutableLiveData<Int>()
    /**
     * Starts at state 1. Handlers post 2 once a URL is stored and 3 on failure.
     */
    val uploadState = MutableLiveData<UiState<String>>(UiState(1, ""))
    val permissionState = MutableLiveData<UiState<Boolean>>(UiState(1, false))
    val videoDuration = MutableLiveData<Long>()
    val progressText = MutableLiveData<String>()
    val toastText = MutableLiveData<String>()
    val closeEvent = MutableLiveData<Unit>()

    val refreshEvent = MutableLiveData<Unit>()

    // 状态属性
    var selectedIndex = -1
    val statusText = MutableLiveData<String>()
    val mediaItems: MutableList<TopicBean> = ArrayList()
    var lastPath: String = ""
    var videoPath: String = ""
        set(value) {
            field = value
            // Duration is read only for .mp4 paths; any other path, including an empty one, posts
            // 0.
            if (isMp4(value)) videoDuration.setValue(
                extractDuration(value)
            ) else videoDuration.setValue(0L)
        }
    var compressedPath: String = ""
    var uploadedUrl: String = ""
    var flag = false
    var canCompress = true

    /** Whether the upload is sent with the compress flag; the option toggle on the screen flips it. */
    @JvmField
    var compress = true

    /** Whether the work carries music; sent as the type "audio". */
    @JvmField
    var hasAudio = false

    /** A finished video path; the screen hands it back to [videoPath]. */
    val videoReady = MutableLiveData<String>()


    fun isMp4(videoPath: String): Boolean {
        // The match is case-sensitive, so a ".MP4" file is not treated as mp4 and gets duration 0.
        return videoPath.endsWith(".mp4")

    }

    fun extractDuration(videoPath: String): Long {
        val videoFile = File(videoPath)
        videoFile.exists()
        var duration = 0L
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoFile.absolutePath)
            // The duration metadata is in milliseconds; if it is missing, the result stays 0.
            val value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (value != null) {
                duration = value.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
            // errors are swallowed as well; the duration read so far is returned
        } finally {
            runCatching { retriever.release() }
        }
        // Any exception or error during extraction yields the value read so far, usually 0.
        return duration
    }


    fun uploadFile(
        path: String, progressCallback: (Int) -> Unit, uploadOk: (String) -> Unit, uploadFail: () -> Unit
    ) {
        val file = File(path)
        val api: AnimApi = UnsafeSslConfig.retrofit.create(AnimApi::class.java)
        val name = file.name
        val scheduler = Schedulers.io()
        // The upload token is requested by file name only. uploadFail receives both the
        // token-request error and any failure reported by UploadResultConsumer.
        api.getUploadToken(name).observeOn(scheduler).subscribeOn(scheduler)
            .subscribe(UploadResultConsumer(file, uploadFail, uploadOk, progressCallback), CallbackDispatcher(uploadFail, 10))
    }

}
