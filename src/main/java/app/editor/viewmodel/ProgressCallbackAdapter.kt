package app.editor.viewmodel

import kotlin.math.roundToInt

class ProgressCallbackAdapter(private val callback: (Int) -> Unit) : com.qiniu.android.storage.UpProgressHandler {
  override fun progress(callbackData: String, progress: Double) {
    callback((progress * 100.0).roundToInt())
  }
}
