package app.editor.viewmodel

class ProgressCallbackAdapter(private val callback: (Int) -> Unit) : vd.t_2 {
  override fun b(callbackData: String, progress: Double) {
    callback(vd.g0_2.G(progress * 100.0))
  }
}
