package app.media

import app.basevm.UiState

class UploadUrlOkHandler(private val viewModel: UploadViewModel) : (String) -> Unit {
    override fun invoke(uploadUrl1: String) {
        // The URL is stored before the state changes, so observers of state 2 can read it.
        viewModel.uploadedUrl = uploadUrl1
        viewModel.uploadState.postValue(UiState(2, null))
    }
}
