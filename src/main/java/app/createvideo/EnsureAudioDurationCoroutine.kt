/*
 * Reads an audio clip's duration and stores it on the clip only when positive, then refreshes the
 * view model from the project on the main thread.
 */
package app.createvideo

import app.api.SoundPlayer
import app.brushes2.ExportAudioClip
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ensureAudioDurationCoroutine(source: ExportAudioClip, activity: CreateVideoActivity) {
    val duration = SoundPlayer.getDuration(source.path).toLong().coerceAtLeast(0)
    if (duration <= 0) {
        return
    }
    source.sourceDurationMs = duration

    withContext(Dispatchers.Main) {
        activity.viewModel.refresh(activity.project)
    }
}
