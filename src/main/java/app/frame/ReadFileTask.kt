/*
 * Reads a whole text file into one string on the calling thread, then posts onRead to the main
 * thread with that string. If the read fails, onRead gets whatever content already holds, which is
 * null on a first failure. The callback is posted from finally, so it fires after a successful
 * read and after any caught exception.
 */
package app.frame

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ReadFileTask(
    private val file: File?,
    private val onRead: ((data: String?) -> Unit)?
) {
    private var content: String? = null

    fun run() {
        try {
            // A null file makes FileInputStream throw; the catch block prints the exception and
            // content stays unchanged.
            val `is` = FileInputStream(file)
            val bufr = BufferedReader(InputStreamReader(`is`))
            bufr.use {
            var line: String?
            var notFind = false
            val sb = StringBuilder()
            while (!notFind) {
                line = bufr.readLine()
                if (line == null) {
                    notFind = true
                } else {
                    // readLine strips line terminators, so lines are joined with no separator:
                    // "a\nb" gives "ab".
                    sb.append(line)
                }
            }
            content = sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            GlobalScope.launch(Dispatchers.Main) {
                onRead?.invoke(content)
            }
        }
    }
}
