/*
 * Copies the zip whose path the fragment last stored into the document chosen through the activity
 * result. It then switches to the main thread to close the progress dialog and show a success or
 * failure toast. The copy itself runs on whatever dispatcher calls invoke, and only these UI steps
 * move to Main.
 */
package history

import androidx.activity.result.ActivityResult
import cn.bririlia.animmaker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class ExportProjectSuspend(private val fragment: HistoryFragment, private val result: ActivityResult) {

    suspend operator fun invoke() {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val path = fragment.lastZipPath
            val fromFile = File(path)
            inputStream = FileInputStream(fromFile)

            outputStream = fragment.requireContext().contentResolver.openOutputStream(result.data!!.data!!)
            val b = ByteArray(1024)
            var len = 0
            // read returns -1 at end of stream, and the loop stops on any count that is not above
            // zero.
            while (inputStream.read(b).also { count ->
                    len = count
                } > 0) {
                if (null != outputStream) {
                    outputStream.write(b, 0, len)
                }
            }
            // This is reached only when the whole copy finished without an IOException.
            withContext(Dispatchers.Main) {
                fragment.progressDialog?.close()
                ToastUtil.show(R.string.export_save_succ)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                fragment.progressDialog?.close()
                ToastUtil.show(R.string.save_failed)
            }
        } finally {
            // Streams that were never opened stay null and are skipped by the safe calls.
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                // failures while closing are ignored
            }
        }
    }
}
