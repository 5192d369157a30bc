/*
 * Stores the returned URL in uploadedUrl, then posts UiState code 2.
 */
package app.media

import app.basevm.UiState

class UploadUrlAltHandler(private val viewModel: UploadViewModel) : (String) -> Unit {
    override fun invoke(uploadUrl: String) {
        viewModel.uploadedUrl = uploadUrl
        viewModel.uploadState.postValue(UiState(2, null))
    }
}
