/*
 * After the GIF is written, this stores its path on the activity, closes the progress dialog and
 * opens the upload screen. The screen receives the project name, frame count, whether bg lacks
 * '#', the path, position and flag.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import cn.bririlia.animmaker.page.upload.UploadActivity

internal class UploadAfterGifCallback(private val activity: CreateVideoActivity, private val position: Int, private val flag: Boolean) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.tempFilePath = path
        activity.progressDialog?.dismiss()
        UploadActivity.start(activity, activity.project.proName, activity.project.getFrameCount(), !activity.project.bg.contains("#"), activity.tempFilePath, position, flag, activity.drawInfo)
    }
}
