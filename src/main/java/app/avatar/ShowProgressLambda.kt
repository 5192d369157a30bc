/*
 * Formats a progress percentage into the process3 string and sets it as the view model's message;
 * setValue needs the main thread.
 */
package app.avatar

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R

class ShowProgressLambda(private val viewModel: UploadAvatarFrameViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.messageLiveData.setValue(App.instance.getString(R.string.process3, p1))
    }
}
