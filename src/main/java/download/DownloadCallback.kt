/*
 * Streams an OkHttp response body into file, reports whole-percent progress to the listener, and
 * then renames the file to targetPath. The progress IntRef holds the last percent reported, so a
 * value is sent only when it changes, and the caller that passed it in can read it. A failed call,
 * a non-success status and any exception while copying all end in onFailure.
 */
package download

import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class DownloadCallback(
    private val listener: HttpClient.DownloadListener,
    private val file: File,
    private val progress: Ref.IntRef,
    private val targetPath: String
) : Callback {

    override fun onFailure(call: Call, e: IOException) = listener.onFailure()

    override fun onResponse(call: Call, response: Response) {
        val buff = ByteArray(4096)
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        var body: ResponseBody? = null
        try {
            body = response.body
            // A non-success status reports failure and returns early, but the finally block still
            // closes the body.
            if (!response.isSuccessful) {
                listener.onFailure()
                return
            }
            inputStream = body?.byteStream()
            val totalLength = body?.contentLength()
            // When the body is null, nothing is written and no listener method is called.
            if (inputStream != null && totalLength != null) {
                fileOutputStream = FileOutputStream(file)
                var len = inputStream.read(buff)
                var loadedLength = 0L
                while (len != -1) {
                    fileOutputStream.write(buff, 0, len)
                    loadedLength += len.toLong()
                    // For example, 2048 of 8192 bytes gives 25. OkHttp reports -1 when the length
                    // is unknown, which makes this negative, so the check below reports only
                    // positive totals.
                    val fileProgress = (1.0f * loadedLength / totalLength * 100).toInt()
                    if (totalLength > 0 && progress.element != fileProgress) {
                        progress.element = fileProgress
                        this.listener.onProgress(fileProgress)
                    }
                    len = inputStream.read(buff)
                }
                fileOutputStream.flush()
                file.renameTo(File(this.targetPath))
                this.listener.onComplete()
            }
        } catch (e: Exception) {
            listener.onFailure()
        } finally {
            // Each close runs in its own runCatching, so one failing close does not stop the
            // others.
            runCatching { body?.close() }
            runCatching { inputStream?.close() }
            runCatching { fileOutputStream?.close() }
        }
    }
}
