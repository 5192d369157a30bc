package app.editor.viewmodel

import kotlin.math.roundToInt

class ProgressCallbackAdapter(private val callback: (Int) -> Unit) : vd.t_2 {
  override fun b(callbackData: String, progress: Double) {
    callback((progress * 100.0).roundToInt())
  }
}
