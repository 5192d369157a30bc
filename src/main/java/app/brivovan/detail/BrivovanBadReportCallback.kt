/*
 * Turns the outcome of an OkHttp report post into a short toast. A network failure or a
 * non-success status shows the failure text. A successful response shows bad-report or good-report
 * text, chosen by the code given at construction.
 */
package app.brivovan.detail

import android.widget.Toast
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class BrivovanBadReportCallback(val code: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        // OkHttp runs callbacks off the main thread, so the toast is moved to the main dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            App.showToast(
                R.string.brivovan_bad_post_failed,
                Toast.LENGTH_SHORT
            )
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val success = response.isSuccessful
        // The body is released here, so only the status flag is read later inside the coroutine.
        response.close()
        // Only a successful status counts. Code 1 picks the bad-report text and every
        // other value the good-report text.
        GlobalScope.launch(Dispatchers.Main) {
            App.showToast(
                                    if (!success) {
                                        R.string.brivovan_bad_post_failed
                                    } else if (code == 1) {
                                        R.string.brivovan_bad_post_success
                                    } else {
                                        R.string.brivovan_good_post_success
                                    }, Toast.LENGTH_SHORT
                )
        }
    }
}
