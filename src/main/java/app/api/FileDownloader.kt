/*
 * Downloads a URL with an asynchronous GET through one lazily created OkHttp client shared by all
 * calls. On a successful response the body streams into "<target>.tmp", which is then renamed to
 * target before onSuccess receives target. A missing body, a non-success status, an exception
 * while writing or a network failure calls onFailure instead. Both callbacks run on OkHttp's
 * background callback thread, not the main thread.
 */
package app.api

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.buffer
import okio.sink

object FileDownloader {

    private val httpClient: OkHttpClient by lazy { OkHttpClient() }

    fun download(url: String, target: File, onSuccess: (File) -> Unit, onFailure: () -> Unit) {
        val builder = Request.Builder()
        builder.url(url)
        builder.get()
        val request = builder.build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                // A 404 or 500 status closes any body and reports failure without creating a file.
                if (body == null || !response.isSuccessful) {
                    body?.close()
                    onFailure.invoke()
                    return
                }
                // use closes the body whether the copy finishes or throws.
                body.use {
                    try {
                        // write to a temporary file first, then move it into place
                        val tmp = File("$target.tmp")
                        tmp.sink().buffer().use { sink ->
                            sink.writeAll(body.source())
                        }
                        tmp.renameTo(target)
                        onSuccess.invoke(target)
                    } catch (e: Exception) {
                        onFailure.invoke()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                onFailure.invoke()
            }
        })
    }
}
