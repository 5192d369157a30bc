/*
 * When invoked, emits Unit on the view model's finish LiveData and does nothing else.
 */
package app.editor.viewmodel

class ResetAction(private val viewModel: ProductViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.finishLiveData.setValue(Unit)
  }
}
