package history

import cn.bririlia.animmaker.page.edit.component.PoseInfo

/** Undo entries of the editor's pose edits; they carry frame IDs, so the editor clears them before a frame is deleted. */
object PoseHistory {
    val actions = ArrayList<Action>()

    fun push(action: Action) {
        actions.add(action)
    }

    sealed class Action {
        /** A pose edit saved into its own frame: the layer's poses and matrix before the edit. */
        class Pose(val frameId: String, val layerId: String, val poses: Map<String, PoseInfo>, val matrix: FloatArray?) : Action()

        /** A pose edit saved as a new frame. */
        class NewFrame(val frameId: String) : Action()
    }
}
