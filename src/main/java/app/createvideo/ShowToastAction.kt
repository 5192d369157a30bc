/*
 * Action that shows one fixed string resource as a short toast, with the activity as its context.
 */
package app.createvideo

import android.widget.Toast
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class ShowToastAction(private val activity: CreateVideoActivity) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            activity,
            R.string.the_maximum_number_of_frames_is_2000_please_adjust,
            Toast.LENGTH_SHORT
        ).show()
    }
}
