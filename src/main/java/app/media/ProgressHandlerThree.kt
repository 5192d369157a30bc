/*
 * Posts each upload percent to viewModel.progress; postValue works from any thread.
 */
package app.media

class ProgressHandlerThree(private val viewModel: UploadViewModel) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        viewModel.progress.postValue(progress)
    }
}
