/*
 * Keeps the first upload's URL in compressedPath, then uploads videoPath, finishing in
 * UploadUrlOkHandler.
 */
package app.media

class UploadUrlHandler(private val viewModel: UploadViewModel) : (String) -> Unit {
    override fun invoke(uploadUrl: String) {
        viewModel.compressedPath = uploadUrl
        viewModel.uploadFile(viewModel.videoPath, ProgressHandlerTwo(viewModel), UploadUrlOkHandler(viewModel), UploadFailHandler(viewModel))
    }
}
