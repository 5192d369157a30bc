package app.createvideo

import app.project.ProjectManager
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

class FrameIdLookupFunction(private val activity: CreateVideoActivity) : Function1<String, String> {
    override fun invoke(frameId: String): String {
        // An unknown id (-1) or an index past clipPaths falls back to the merge path built from
        // projectDir and frameId.
        val frameIndex = activity.project.frames.indexOfFirst { it.frameId == frameId }
        return if (frameIndex in activity.viewModel.clipPaths.indices) {
            activity.viewModel.clipPaths[frameIndex]
        } else {
            ProjectManager.getMergePath(activity.project.proId, frameId)
        }
    }
}
