/*
 * Maps a frame id to its image path. It uses the clip path at the frame's position in the project
 * when clipPaths has one, else the merged image path from ProjectManager.
 */
package app.createvideo

import app.project.ProjectManager
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity

internal class FrameNameLookup(private val activity: CreateVideoActivity) : (String) -> String {
    override fun invoke(frameId: String): String {
        val frames = activity.project.frames
        var index = -1
        for (i in frames.indices) {
            if (frames[i]!!.frameId == frameId) {
                index = i
                break
            }
        }
        // An id not in the project (index -1) falls back to the merge path. So does a position
        // past the end of clipPaths, such as index 5 with 3 paths.
        return if (index < 0 || index > activity.viewModel.clipPaths.lastIndex) ProjectManager.getMergePath(activity.project.proId, frameId) else activity.viewModel.clipPaths[index]
    }
}
