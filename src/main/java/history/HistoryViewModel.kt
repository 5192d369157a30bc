/*
 * Scans the app's anim_projects_v3 directory on an IO coroutine, turns each project folder into a
 * ProjectBean, and publishes the result on the main thread. Callers should read projects after
 * refreshedEvent fires, since the list is only filled there.
 */
package history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistoryViewModel : ViewModel() {

    val projects = mutableListOf<ProjectBean>()

    val refreshedEvent = MutableLiveData<Unit>()

    val projectsLiveData = MutableLiveData<List<ProjectBean>>()
    val loadingState = MutableLiveData<Unit>()
    val errorState = MutableLiveData<Unit>()

    fun refresh() {
        // The list is emptied at once, so until refreshedEvent fires it may be empty.
        projects.clear()
        viewModelScope.launch(Dispatchers.IO) {
            // Filled off the main thread and copied into projects on Main, so the shared list is
            // never touched from IO.
            val loaded = mutableListOf<ProjectBean>()
            val context = App.getChannelName()
            val parentDir = File(context.filesDir, "anim_projects_v3")
            // Created before listing so listFiles runs on an existing directory even on first use.
            parentDir.mkdir()
            parentDir.listFiles()
                .filterNot { it.name.contains("sh_back_up") }
                .sortedByDescending { it.lastModified() }
                .forEach {
                    val updateTime = it.lastModified()
                    val proId = it.name.trim()
                    val project = ProjectManager.loadProject(proId)
                    // Folders that fail to load are kept, flagged as damaged, and given defaults:
                    // 600x600, 5 fps, white background and no frames.
                    val damage = project == null
                    val cover = ProjectManager.getLastFramePath(project)
                    val name = project?.proName ?: ""
                    val width = project?.width ?: 600
                    val height = project?.height ?: 600
                    val fps = project?.fps ?: 5
                    val bg = project?.bg ?: "#ffffff"
                    val framesInfo = project?.frames ?: mutableListOf()
                    val p = ProjectBean(
                        proId,
                        name,
                        cover,
                        width,
                        height,
                        fps,
                        bg,
                        updateTime,
                        damage,
                        frames = framesInfo
                    )
                    loaded.add(p)
                }

            withContext(Dispatchers.Main) {
                // Cleared again so the list holds exactly this run's results, even if another
                // refresh finished in between.
                projects.clear()
                projects.addAll(loaded)
                refreshedEvent.value = Unit
            }
        }
    }
}
