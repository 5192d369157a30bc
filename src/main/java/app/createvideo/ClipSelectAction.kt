/*
 * Selects an audio clip by id. Ids missing from the timeline's audio list are ignored. Otherwise
 * it leaves framing mode, selects the clip, clears any frame selection and shows the clip's
 * progress.
 */
package app.createvideo

import androidx.lifecycle.lifecycleScope
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClipSelectAction(

    private val activity: CreateVideoActivity

) : (Long) -> Unit {

    override fun invoke(id: Long) {

        val clip = activity.timelineData?.audios?.firstOrNull { it.id == id } ?: return

        if (activity.cameraMode) activity.exitFramingMode()

        activity.viewBinding.timelineView.setSelectedClipId(clip.id)

        activity.viewBinding.timelineView.setSelectedFrameId(null)

        activity.showClipProgress(clip)

        // A duration of zero or less triggers ensureAudioDurationCoroutine on the IO dispatcher,
        // in the activity's lifecycle scope, so the work stops when the activity is destroyed.
        if (clip.durationMs <= 0L) {

            activity.lifecycleScope.launch(Dispatchers.IO) {

                ensureAudioDurationCoroutine(clip, activity)

            }

        }

    }

}
