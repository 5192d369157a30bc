/*
 * Uploads the compressed file; URL goes to UploadUrlHandler, failure to UploadErrorHandler.
 */
package app.media

class CompressPathHandler(private val viewModel: UploadViewModel) : (String) -> Unit {
    override fun invoke(path: String) {
        viewModel.uploadFile(path, ProgressHandlerOne(viewModel), UploadUrlHandler(viewModel), UploadErrorHandler(viewModel))
    }
}
