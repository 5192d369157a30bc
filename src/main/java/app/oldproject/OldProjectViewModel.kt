/*
 * Holds the scanned old projects and two LiveData signals, one for a finished rescan and one for a
 * finished conversion. It also builds the paths of an old project's layer PNGs and merged preview
 * images under filesDir/projects.
 */
package app.oldproject

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.legacy.OldProject
import cn.bririlia.animmaker.App
import java.io.File

/**
 * 旧项目列表 ViewModel：扫描 filesDir/projects 下的项目目录
 */
class OldProjectViewModel : ViewModel() {
    @JvmField val projects = mutableListOf<OldProject>()
    
    val refreshLiveData = MutableLiveData<Unit?>()
    val clearedLiveData = MutableLiveData<Unit?>()
    
    fun getLayerPngPath(projectId: String, frameId: String, layerId: String): String {
        return File(App.instance.filesDir, "projects/$projectId/$frameId/$layerId.PNG").absolutePath
    }
    
    /**
     * Both paths sit in the same frame directory; isPng only chooses merge.png over merge.jpg.
     */
    fun getMergedFilePath(projectId: String, frameId: Int, isPng: Boolean): String {
        if (isPng) {
            return File(App.instance.filesDir, "projects/$projectId/$frameId/merge.png").absolutePath
        }
        return File(App.instance.filesDir, "projects/$projectId/$frameId/merge.jpg").absolutePath
    }
}
