/*
 * Turns a (done, total) pair into a posted progress message with a whole-number percentage.
 */
package app.createvideo

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R

class ProgressTextUpdater(

    private val viewModel: VideoExporter

) : (Pair<Int, Int>) -> Unit {

    override fun invoke(progress: Pair<Int, Int>) {

        // Example: (3, 8) gives 37.5, which toInt truncates to 37%.
        val pct = progress.first.toFloat() * 100.0f / progress.second.toFloat()

        viewModel.messageText.postValue(

            App.channelName.getString(R.string.processing_progress, "${progress.first}/${progress.second}(${pct.toInt()}%)")

        )

    }

}
