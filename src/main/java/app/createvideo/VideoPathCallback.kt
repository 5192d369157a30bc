/*
 * Stores the exported video path on the activity, then shows the save-success screen for a video
 * export.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class VideoPathCallback(private val activity: CreateVideoActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.tempFilePath = path
        activity.showSaveSuccess(CreateVideoActivity.ExportType.VIDEO, path)
    }
}
