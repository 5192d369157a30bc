/*
 * Receives the saved GIF path, stores it as the activity's temp file and shows the GIF
 * save-success view.
 */
package app.createvideo

import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

internal class GifSavedCallback(private val activity: CreateVideoActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.tempFilePath = path
        activity.showSaveSuccess(CreateVideoActivity.ExportType.GIF, path)
    }
}
