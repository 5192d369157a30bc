/*
 * Validates the number typed into the frame position dialog, then either moves the selected frames
 * to sit after the chosen frame or inserts new copies of them there. Invalid input shows a toast
 * and leaves everything unchanged. Either operation builds the new order in a copy, clears the
 * selection flags, replaces viewModel.frames and fires exportDoneEvent and initDoneEvent.
 */
package app.frame2

import android.text.TextUtils
import app.api.FileHelper
import app.dialog4.CreateBrushDialog
import app.project.ProjectManager
import util.ToastUtil
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.manager.FrameManagerActivity
import java.io.File
import java.util.ArrayList
import java.util.UUID

/**
 * position is 1-based: 1 runs the move branch and 2 the copy branch. Any other value only
 * dismisses the dialog.
 */
class FramePositionListener(
    private val activity: FrameManagerActivity,
    private val contextActivity: FrameManagerActivity,
    private val position: Int
) : CreateBrushDialog.CreateBrushListener {

    override fun onConfirm() {
        activity.inputTextDialog?.dismiss()
    }

    override fun onTextChanged(text: String) {
        val value = text.toIntOrNull()
        // isDigitsOnly rejects signs such as "-3". An empty string passes it, but toIntOrNull
        // returns null, so both give the integer toast.
        if (!TextUtils.isDigitsOnly(text) || value == null) {
            ToastUtil.showRes(R.string.must_be_an_integer)
            return
        }

        if (value < 1 || value > activity.viewModel.frames.size) {
            val string = contextActivity.getString(
                R.string.must_be_an_int_between_1_and_x,
                "1-${activity.viewModel.frames.size}"
            )
            ToastUtil.show(string)
            return
        }
        val viewModel = activity.viewModel
        // Maps each enabled frame to its index in frames. A target among them is refused, which
        // keeps the target in the list after the selected frames are removed in the move branch.
        val framesIndexes = activity.viewModel.getEnabledFrames().map { viewModel.frames.indexOf(it) }
        if (framesIndexes.contains(value - 1)) {
            val string = contextActivity.getString(R.string.frame_position_selected, value)
            ToastUtil.show(string)
            return
        }
        activity.inputTextDialog?.dismiss()

        // 0 moves the selected frames behind the chosen frame, 1 inserts copies of them there
        when (position - 1) {
            0 -> {
                val viewModel = activity.viewModel
                viewModel.messageEvent.setValue(App.context.getString(R.string.moving))

                val selectedList = ArrayList(viewModel.getEnabledFrames())
                val allFrameList = ArrayList(viewModel.frames)
                val insertFrameId = viewModel.frames[value - 1].frameId
                allFrameList.removeAll(selectedList)
                // Example: frames A B C D E with B and D selected and value 5. The reduced list is
                // A C E, E is found at index 2, and B D are inserted at 3, giving A C E B D.
                var insertIndex = -1
                for ((index, frameInfo) in allFrameList.withIndex()) {
                    if (frameInfo.frameId == insertFrameId) {
                        insertIndex = index
                        break
                    }
                }
                for (info in selectedList) {
                    info.isSelected = false
                }
                allFrameList.addAll(insertIndex + 1, selectedList)
                viewModel.frames.clear()
                viewModel.frames.addAll(allFrameList)
                viewModel.exportDoneEvent.setValue(Unit)
                viewModel.initDoneEvent.setValue(Unit)
            }

            1 -> {
                val viewModel = activity.viewModel
                viewModel.messageEvent.setValue(App.context.getString(R.string.copying))

                val selectedList = ArrayList(viewModel.getEnabledFrames())
                val allFrameList = ArrayList(viewModel.frames)
                // Each copy gets a new random id and has its frame directory copied on disk before
                // the list changes. Only repeat is carried over to the new FrameInfo.
                val selectedFrameList = ArrayList<FrameInfo>(selectedList.size)
                for (info in selectedList) {
                    info.isSelected = false
                    val frameId = info.frameId
                    val newFrameId = UUID.randomUUID().toString()
                    val inputDir = File(ProjectManager.getFramePath(viewModel.sandboxPath, frameId))
                    val outputDir = File(ProjectManager.getFramePath(viewModel.sandboxPath, newFrameId))
                    outputDir.mkdirs()
                    FileHelper.copyDirectory(inputDir, outputDir)
                    selectedFrameList.add(
                        FrameInfo(
                            newFrameId,
                            repeat = info.repeat
                        )
                    )
                }
                // Index value lies just after the chosen frame in the unchanged list: frames A B C
                // with A selected and value 2 give A B A' C.
                allFrameList.addAll(value, selectedFrameList)
                viewModel.frames.clear()
                viewModel.frames.addAll(allFrameList)
                viewModel.exportDoneEvent.setValue(Unit)
                viewModel.initDoneEvent.setValue(Unit)
            }
        }
    }
}
