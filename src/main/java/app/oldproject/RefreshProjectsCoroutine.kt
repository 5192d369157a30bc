/*
 * Scans the project directories under filesDir/projects, newest modified first, and builds one
 * OldProject per directory from its config.JSON title, a thumbnail path and its modified time. A
 * project whose title can't be read gets an empty title and is marked damaged. The finished list
 * replaces the view model's list on the main thread, and refreshLiveData then fires.
 */
package app.oldproject

import app.api.FileHelper
import app.legacy.OldProject
import cn.bririlia.animmaker.App
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 扫描 filesDir/projects 下的旧项目目录，填充列表并通知刷新
 */
internal class RefreshProjectsCoroutine(private val viewModel: OldProjectViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var fileListDir = File(App.instance.filesDir, "projects")
        // mkdir creates the folder on first use so listFiles can return an empty array; the !!
        // throws if it still returns null.
        fileListDir.mkdir()
        var files: Array<File> = fileListDir.listFiles()!!
        if (files.size > 1) {
            // 按修改时间从新到旧排序
            files.sortWith(compareByDescending { it.lastModified() })
        }
        val oldProjectViewModel = viewModel
        val loaded = mutableListOf<OldProject>()
        for (file in files) {
            val lastModifiedTime = file.lastModified()
            val projectId = file.getName()
            val trim = projectId.trim()
            val name = trim.toString()
            // A missing title key also throws JSONException, so such a project is marked damaged
            // as well.
            val title: String? = try {
                JSONObject(
                    FileHelper.readFileToString(File(App.instance.filesDir, "projects/" + name + "/config.JSON"))
                ).getString("title")
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            loaded.add(OldProject(
                name,
                title ?: "",
                run {
                    val mergedFile = File(oldProjectViewModel.getMergedFilePath(name, 0, true))
                    var path = File(oldProjectViewModel.getMergedFilePath(name, 0, false))
                    if (mergedFile.exists() && mergedFile.length() > 0) {
                        mergedFile.absolutePath
                    } else if (path.exists() && path.length() > 0) {
                        path.absolutePath
                    } else {
                        val firstFramePng = File(App.instance.filesDir, "projects/$name/0/0.PNG")
                        if (firstFramePng.exists() && firstFramePng.length() > 0) {
                            firstFramePng.absolutePath
                        } else {
                            ""
                        }
                    }
                },
                lastModifiedTime,
                title == null
            )
            )
        }
        // The list is filled on Main, where it is read, and observers are notified once after.
        withContext(Dispatchers.Main) {
            oldProjectViewModel.projects.clear()
            oldProjectViewModel.projects.addAll(loaded)
            oldProjectViewModel.refreshLiveData.value = Unit
        }
    }
}
