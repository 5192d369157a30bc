/*
 * Deletes the on-disk directory of each given frame while holding saveMutex. After the lock is
 * released, it fires exportDoneEvent and initDoneEvent on the main thread.
 */
package app.frame2

import app.api.FileHelper
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.ArrayList

suspend fun FrameManagerViewModel.deleteSelectFrames(selectedFrames: ArrayList<FrameInfo>) {
    saveMutex.withLock {
        for (info in selectedFrames) {
            // A failure on one frame is printed and skipped, so the remaining frames are still
            // deleted.
            try {
                val dir = File(ProjectManager.getProjectDir(sandboxPath), info.frameId)
                if (dir.exists()) {
                    FileHelper.delete(dir.absolutePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    withContext(Dispatchers.Main) {
        exportDoneEvent.setValue(Unit)
        initDoneEvent.setValue(Unit)
    }
}
