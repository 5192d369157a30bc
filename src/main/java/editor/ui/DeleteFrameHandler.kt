/*
 * Switches the activity to the given frame, passing a label and true.
 */
package editor.ui

internal class DeleteFrameHandler(private val controller: FrameController) : (String) -> Unit {
    override fun invoke(frameId: String) {
        controller.activity.switchFrame(frameId, "删除帧", true)
    }
}
