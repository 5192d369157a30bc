/*
 * Shows the result of an OkHttp request as a toast launched on the main thread, because OkHttp
 * runs these callbacks off it. A failure shows a connection error, and any received response,
 * whatever its status, shows a message picked by resultCode.
 */
package app.comment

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

class ReportCallback(private val resultCode: Int) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        GlobalScope.launch (Dispatchers.Main) {
            App.showToast(R.string.error_connecting_to_internet, 0)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Closing the response first releases its connection.
        response.close()
        GlobalScope.launch (Dispatchers.Main) {
            // A resultCode of 1 picks the report-success text, and any other value picks the
            // set-top-success text.
            Toast.makeText(App.app, if (resultCode == 1) {
                R.string.text_report_success
            } else {
                R.string.text_set_top_success
            }, Toast.LENGTH_SHORT).show()
        }
    }
}
