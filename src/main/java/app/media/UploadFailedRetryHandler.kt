/*
 * Posts UiState with code 3 and no data to uploadState.
 */
package app.media

import app.basevm.UiState

class UploadFailedRetryHandler(private val viewModel: UploadViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uploadState.postValue(UiState(3, null))
    }
}
