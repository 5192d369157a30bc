/*
 * Holds the frame list that the user edits against a sandbox copy of a project, with results
 * reported through LiveData events. Setup (frameInitCoroutine) calls createBackupSandbox and fills
 * frames. exportFrames writes the merged image of each selected frame to the media store.
 * saveProject either swaps the sandbox in place of the real project directory by renaming, with a
 * backup and rollback, or deletes the sandbox. project and projectPath must be set before a save
 * does any disk work, and saveMutex lets only one save coroutine touch the directories at a time.
 */
package app.frame2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.FileHelper
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import app.message2.EventMessage
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import util.ToastUtil
import org.greenrobot.eventbus.EventBus

class FrameManagerViewModel : ViewModel() {

    /**
     * frames is the edited list, and its order decides frame names on save; loadedFrames keeps the
     * frames as first loaded.
     */
    val frames: MutableList<FrameInfo> = mutableListOf()
    val loadedFrames: MutableList<FrameInfo> = mutableListOf()

    val initDoneEvent = MutableLiveData<Unit>() // 初始化完成事件
    val saveDoneEvent = MutableLiveData<Unit>() // 保存完成事件
    val messageEvent = MutableLiveData<String?>() // 消息通知事件
    val exportDoneEvent = MutableLiveData<Unit>() // 结束加载事件
    val progressEvent = MutableLiveData<String?>() // 进度通知事件

    /**
     * Project id of the sandbox copy, for example "p1_sh_back_up" for proId "p1"; it stays empty
     * until setup succeeds.
     */
    var sandboxPath = ""
    var project: ProjectBean? = null
    var projectPath = ""

    /** 协程保存互斥：同一时间只允许一个写项目协程进入保存区（与实际改磁盘的路径无关） */
    val saveMutex = Mutex(false)

    /**
     * Removes any leftover sandbox with the same id, creates it again and copies the whole real
     * project directory into it. If the copy fails, the partial copy is deleted and an exception
     * is thrown, so callers never get an id for a half-filled sandbox.
     */
    fun createBackupSandbox(bean: ProjectBean): String {
        val realProjectPath = bean.proId
        val realProjectDir = ProjectManager.getProjectDir(realProjectPath)
        val backupFrameId = "${realProjectPath}_sh_back_up"
        val backupProjectDir = ProjectManager.getProjectDir(backupFrameId)
        if (File(backupProjectDir).exists()) {
            FileHelper.delete(backupProjectDir)
        }
        ProjectManager.createProjectDir(backupFrameId)
        val copied = FileHelper.copyDirectory(File(realProjectDir), File(backupProjectDir))
        if (!copied) {
            FileHelper.delete(backupProjectDir)
            throw IllegalStateException("帧管理沙盒拷贝失败: $realProjectDir")
        }
        return backupFrameId
    }

    /**
     * Sets progressEvent and exportDoneEvent with .value, which LiveData only allows on the main
     * thread, and it also reads the files there. A frame whose media URI comes back null is
     * skipped without notice.
     */
    fun exportFrames() {
        messageEvent.postValue(App.app.getString(R.string.save_to_gallery))
        for ((index, frame) in getEnabledFrames().withIndex()) {
            progressEvent.value = App.app.getString(
                R.string.saving_current_total,
                index + 1,
                getEnabledFrames().size
            )
            // The image comes from the sandbox, so the export reflects unsaved edits.
            val mergeFilePath = ProjectManager.getMergePath(sandboxPath, frame.frameId)
            val uri = FileHelper.createPngMediaUri(App.app)
            if (uri != null) {
                App.app.contentResolver.openOutputStream(uri).use { outputStream ->
                    // 将源文件内容复制到媒体库文件中
                    outputStream?.write(FileInputStream(mergeFilePath).use { it.readBytes() })
                }
            }
        }
        // 发送成功消息并结束加载
        exportDoneEvent.value = Unit
        ToastUtil.show(R.string.common_success)
    }

    /**
     * Returns a new list of the selected frames in frames order; it is empty if none are selected.
     */
    fun getEnabledFrames(): List<FrameInfo> {
        val enabledFrames = mutableListOf<FrameInfo>()
        for (frame in frames) {
            if (frame.isSelected) {
                enabledFrames.add(frame)
            }
        }
        return enabledFrames
    }

    /**
     * With no project, it only signals save-done. isSave true replaces the real project with the
     * sandbox, and false deletes the sandbox.
     */
    fun saveProject(isSave: Boolean) {
        if (project == null) {
            saveDoneEvent.value = Unit
            return
        }
        if (isSave) {
            messageEvent.value = App.app.getString(R.string.disk_caching)
            viewModelScope.launch(Dispatchers.IO) {
                var backupDir: File? = null
                var success = false
                try {
                    // The lock covers only the config write and the two renames; the finally block
                    // releases it even when a rename throws.
                    saveMutex.lock(null)
                    try {
                        val proj = project!!
                        val realDir = ProjectManager.getProjectDir(projectPath)
                        val sandboxDir = ProjectManager.getProjectDir(sandboxPath)
                        // Renumbers names by position from 1, so the third frame becomes "3".
                        frames.forEachIndexed { index, frame -> frame.frameName = (index + 1).toString() }
                        proj.frames.clear()
                        proj.frames.addAll(ArrayList(frames))
                        // The config is written into the sandbox before the swap, so the directory
                        // that becomes the project already holds the new frame list.
                        ProjectManager.writeProjectConfig(proj, sandboxDir)
                        // The timestamped backup sits next to the real directory, so both renames
                        // stay in one parent.
                        val backupName = "${projectPath}_bak_${System.currentTimeMillis()}"
                        val bakDir = File(File(realDir).parentFile, backupName)
                        // Order matters: the real directory is moved aside first, then the sandbox
                        // takes its place. If the second rename fails, the backup is renamed back;
                        // if that also fails, the backup stays and its path is in the message.
                        if (!File(realDir).renameTo(bakDir)) {
                            throw IllegalStateException("原项目备份改名失败: $realDir")
                        }
                        // backupDir is set only once the original has actually been moved aside.
                        backupDir = bakDir
                        if (!File(sandboxDir).renameTo(File(realDir))) {
                            if (bakDir.renameTo(File(realDir))) {
                                throw IllegalStateException("沙盒顶替失败，已回滚原项目: $sandboxDir")
                            } else {
                                throw IllegalStateException("沙盒顶替失败且回滚失败，备份保留在: ${bakDir.absolutePath}")
                            }
                        }
                        // success becomes true only after the sandbox has become the real project.
                        success = true
                    } finally {
                        saveMutex.unlock(null)
                    }
                    // The backup is deleted after the lock is released; a failed delete is only
                    // logged and does not fail the save.
                    backupDir?.let {
                        try {
                            FileHelper.delete(it.absolutePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    withContext(Dispatchers.Main) {
                        // Posts a copy of frames, so later list edits do not change what receivers
                        // got.
                        EventBus.getDefault().post(EventMessage(ArrayList(frames)))
                        exportDoneEvent.value = Unit
                        // 沙盒已顶替原工程则通知保存完成；success=false 时 catch 里只发 export，不发 save
                        saveDoneEvent.value = Unit
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        ToastUtil.show(R.string.common_failed)
                        exportDoneEvent.value = Unit
                        // If the swap finished but a later step threw, save-done is still sent;
                        // otherwise only export-done is.
                        if (success) {
                            saveDoneEvent.value = Unit
                        }
                    }
                }
            }
        } else {
            // Discard path: it deletes the sandbox under the lock if one exists, and posts
            // save-done in finally even if the delete throws.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    saveMutex.lock(null)
                    try {
                        if (!TextUtils.isEmpty(sandboxPath)) {
                            FileHelper.delete(ProjectManager.getProjectDir(sandboxPath))
                        }
                    } finally {
                        saveMutex.unlock(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    saveDoneEvent.postValue(Unit)
                }
            }
        }
    }

}
