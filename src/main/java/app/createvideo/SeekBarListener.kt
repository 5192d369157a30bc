package app.createvideo

import android.widget.SeekBar
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class SeekBarListener(

    private val activity: CreateVideoActivity

) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {

        // Only user drags rotate the selected key; progress set from code is ignored.
        if (fromUser) activity.setRotation(progress, save = false)

    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {

        // Saves once when the drag ends rather than on every step.
        activity.saveProject()

    }

}
