/*
 * Maps project and frame ids to directories under anim_projects_v3 in the app's files dir, stores
 * each project as Gson JSON in configv3_.json, and creates, copies and deletes frame directories.
 * Frame-list operations change the ProjectBean's frames list in memory, then write the config on
 * an IO coroutine in GlobalScope. Config writes go to a .cache file first and then rename it over
 * the config. currentProject is shared state that getPreviewPath and asyncSaveFrame read with !!,
 * so it must be set before either is used.
 */
package app.project

import android.graphics.Bitmap
import app.api.FileHelper
import app.message2.FrameSavedEvent
import app.frame.DrawFrame
import app.frame.FrameManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ProjectManager {

    /**
     * A getter, so App.getInstance() is called on every access rather than stored.
     */
    val app get() = App.getInstance()

    var currentProject: ProjectBean? = null

    fun getPreviewPath(frameId: String): String {
        return currentProject!!.let {
            getProjectDir(it.proId) + "/" + frameId + "/merge.png"
        }
    }

    fun getFramePath(projectId: String, frameId: String): String {
        val framePath = File(getProjectDir(projectId), frameId)
        return framePath.absolutePath
    }

    fun createProjectDir(proId: String) {
        val dir = File(getProjectDir(proId))
        dir.mkdirs()
    }

    fun getProjectDir(proId: String): String {
        // The File constructor drops the trailing slash, so proId "p1" gives
        // <filesDir>/anim_projects_v3/p1, and callers append "/frameId".
        return File(app.filesDir, "anim_projects_v3/${proId}/").absolutePath
    }

    fun asyncSaveFrame(frame: DrawFrame?, frameId: String) {
        frame ?: return
        val currentSheet = frame.selectedSheet ?: return
        if (currentSheet.isComponentLayer()) {
            return // 隐藏的图层不保存
        }
        val bitmap = currentSheet.bitmap ?: return
        if (!bitmap.isRecycled) {
            // The copy is taken before the original is recycled and the sheet's bitmap is set to
            // null, so the IO coroutine works on a bitmap the sheet no longer holds; copy can
            // return null, in which case nothing is saved and no event is posted.
            val pendingCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false)
            // The sheet id is read here, on the calling thread, before the save is launched.
            val sheetId = currentSheet.getSheetId()
            bitmap.recycle()
            currentSheet.bitmap = null

            GlobalScope.launch(Dispatchers.IO) {
                pendingCopy?.let {
                    FrameManager.saveFrameBitmap(
                        currentProject!!.proId,
                        frameId,
                        sheetId,
                        it
                    )
                    it.recycle()
                    // The event is posted from the IO thread after the copy has been written and
                    // recycled.
                    EventBus.getDefault().post(FrameSavedEvent(frameId))
                }
            }
        }
    }

    fun getMergePath(projectId: String, frameId: String): String {
        return "${getProjectDir(projectId)}/${frameId}/merge.png"
    }

    fun saveProjectConfig(bean: ProjectBean) {
        val dir = getProjectDir(bean.proId)
        writeProjectConfig(bean, dir)
    }

    fun writeProjectConfig(bean: ProjectBean, dirPath: String) {
        val configFile = File(dirPath, "configv3_.json")
        val tempFile = File(dirPath, "configv3_.json.cache")

        // Write to the cache file first, then move it over the config file
        val content = Gson().toJson(bean)
        FileHelper.writeStringToFile(tempFile, content)

        // An empty cache file is accepted only when the JSON itself is empty; otherwise a
        // zero-length cache means the write produced nothing, so the cache is removed and an
        // IOException is thrown.
        if (tempFile.length() > 0 || content.isEmpty()) {
            val renamed = tempFile.renameTo(configFile)
            if (!renamed) {
                // If the rename fails, the JSON is written straight into the config file instead.
                FileHelper.writeStringToFile(configFile, content)
            }
            try {
                tempFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            tempFile.delete()
            throw IOException("save project config failed: ${configFile.absolutePath}")
        }
    }

    fun getProjectCount(): Int {
        val projectsDir = File(app.filesDir, "anim_projects_v3")
        if (!projectsDir.exists()) {
            return 0
        }
        // Counts every entry in the directory, files as well as project folders.
        return projectsDir.listFiles().size
    }

    fun loadProject(proId: String): ProjectBean? {
        val configFile = File(app.filesDir, "anim_projects_v3/$proId/configv3_.json")
        // An empty read gives null, and so does a parse failure, after its stack trace is printed.
        val text: String = FileHelper.readFileToString(configFile)
        return if (text.isNotEmpty()) {
            try {
                Gson().fromJson(
                    text,
                    object : TypeToken<ProjectBean>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun addFrame(project: ProjectBean): String {
        val uuid = UUID.randomUUID().toString()
        // Computed before the add, so a project with 3 frames names the new one "4", wherever it
        // is inserted.
        val name = "" + (project.frames.size + 1)
        FrameManager.createFrameDir(project.proId, uuid)

        project.frames.add(FrameInfo(uuid, name))
        asyncSaveProjectConfig(project, "添加新帧")
        return uuid
    }

    fun addFrameAt(project: ProjectBean, position: Int): String {
        val uuid = UUID.randomUUID().toString()
        val name = "" + (project.frames.size + 1)
        FrameManager.createFrameDir(project.proId, uuid)

        // The new frame goes just after position: position 0 puts it at index 1, and position may
        // run from -1 to frames.size - 1.
        project.frames.add(position + 1, FrameInfo(uuid, name))
        asyncSaveProjectConfig(project, "添加帧")
        return uuid
    }

    fun duplicateFrame(project: ProjectBean, position: Int): String {
        val uuid = UUID.randomUUID().toString()
        val name = "" + (project.frames.size + 1)
        FrameManager.createFrameDir(project.proId, uuid)
        // The frame's layer images and config are copied into the new frame's directory.
        FileHelper.copyDirectory(File(getFramePath(project.proId, project.frames[position].frameId)), File(getFramePath(project.proId, uuid)))

        // The copy is inserted right after the frame it was made from.
        project.frames.add(position + 1, FrameInfo(uuid, name))
        asyncSaveProjectConfig(project, "复制帧")
        return uuid
    }

    fun deleteFrame(projectId: String, frameId: String) {
        val dir = File(getProjectDir(projectId), frameId)
        // Only the directory is removed; the frames list and config are left for the caller to
        // update.
        FileHelper.delete(dir.absolutePath)
    }

    fun getLastFramePath(bean: ProjectBean?): String {
        if (bean != null && bean.frames.isNotEmpty()) {
            // Returns the last frame's merge.png path, or an empty string when there is no project
            // or it has no frames.
            return getMergePath(bean.proId, bean.frames.last().frameId)
        }
        return ""
    }

    fun saveProject(bean: ProjectBean, callback: (() -> Unit)?) {
        GlobalScope.launch(Dispatchers.IO) {
            // Serialization and the write both happen on the IO thread, so the bean should not be
            // changed until the callback runs.
            writeProjectConfig(bean.proId, Gson().toJson(bean))
            // The callback runs on the main thread once the config is written.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /** Writes the config through its .cache file and a rename, one save at a time. */
    private fun writeProjectConfig(proId: String, json: String) {
        val localConfigFile = File(app.filesDir, "anim_projects_v3/${proId}/configv3_.json")
        val localTempFile = File(app.filesDir, "anim_projects_v3/${proId}/configv3_.json.cache")
        // Locking on ProjectManager keeps overlapping saves from different coroutines from writing
        // the same cache file at once.
        synchronized(this) {
            FileHelper.writeStringToFile(localTempFile, json)
            // The rename's result is not checked, and the cache file is deleted afterwards either
            // way.
            localTempFile.renameTo(localConfigFile)
            try {
                localTempFile.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun asyncSaveProjectConfig(localProject: ProjectBean, msg: String) {
        try {
            // The JSON is built on the caller's thread before the launch, so later changes to
            // localProject are not included in this write.
            val json = Gson().toJson(localProject)
            GlobalScope.launch(Dispatchers.IO) {
                writeProjectConfig(localProject.proId, json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
