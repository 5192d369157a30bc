/*
 * Copies the project into a sandbox directory, loads that copy and fills the view model's frame
 * lists from its frames. It then posts init-done and export-done. If the copy throws or the
 * sandbox project cannot be loaded, it shows a failure toast and posts save-done and export-done
 * instead of init-done.
 */
package app.frame2

import app.project.ProjectManager
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import util.ToastUtil

suspend fun FrameManagerViewModel.frameInitCoroutine(bean: ProjectBean) {
    try {
        val sandboxFrameId = createBackupSandbox(bean)
        // sandboxPath is set here so that loadProject below, and later saves and exports, work on
        // the copy.
        sandboxPath = sandboxFrameId
    } catch (e: Exception) {
        e.printStackTrace()
        ToastUtil.show(R.string.common_failed2)
        saveDoneEvent.postValue(Unit)
        exportDoneEvent.postValue(Unit)
        return
    }
    val sandboxProject = ProjectManager.loadProject(sandboxPath)
    if (sandboxProject == null) {
        ToastUtil.show(R.string.common_failed2)
        saveDoneEvent.postValue(Unit)
        exportDoneEvent.postValue(Unit)
        return
    }
    // Only frameId and repeat are carried over from each project frame.
    val frameInfoList = sandboxProject.frames.map {
        FrameInfo(frameId = it.frameId, repeat = it.repeat)
    }
    loadedFrames.addAll(frameInfoList)
    // frames gets the same FrameInfo instances as loadedFrames, so changes to a frame's fields
    // show in both lists.
    frames.addAll(loadedFrames)
    initDoneEvent.postValue(Unit)
    exportDoneEvent.postValue(Unit)
}
