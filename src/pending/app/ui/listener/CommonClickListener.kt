package app.ui.listener

import android.view.View
import cn.bririlia.animmaker.page.upload.UploadActivity

/**
 * Click listener shared by screens, chosen by [mode]. Mode 25 is the upload screen's close icon
 * beside the picked activity: it clears the activity.
 */
class CommonClickListener(val host: Any, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            25 -> (host as UploadActivity).showActivity(null)
        }
    }
}
