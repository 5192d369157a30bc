/*
 * Formats an integer progress value through a string resource into the view model's message
 * LiveData.
 */
package app.editor.viewmodel

import cn.bririlia.animmaker.App

class ProgressToastAction(private val viewModel: ProductViewModel) : (Int) -> Unit {
  override fun invoke(value: Int) {
    viewModel.messageLiveData.setValue(App.instance.getString(2131821828, value))
  }
}
