/*
 * Converts an upload progress fraction to a rounded whole percent for the callback, e.g. 0.456
 * becomes 46; the key argument is ignored.
 */
package app.editor.viewmodel

import com.qiniu.android.storage.UpProgressHandler

import kotlin.math.roundToInt

class ProgressCallbackAdapter(private val callback: (Int) -> Unit) : UpProgressHandler {
  override fun progress(callbackData: String, progress: Double) {
    callback((progress * 100.0).roundToInt())
  }
}
