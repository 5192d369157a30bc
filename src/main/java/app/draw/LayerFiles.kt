package app.draw

import app.api.FileHelper
import cn.bririlia.animmaker.App
import java.io.File

/**
 * A layer's pixels are stored as <layerId>.png in the directory of the frame that holds it.
 */
object LayerFiles {

    fun delete(projectId: String, layerId: String) {
        val projectDir = File(App.getApp().filesDir, "anim_projects_v3/$projectId")
        projectDir.listFiles()?.filter { it.isDirectory }?.forEach {
            FileHelper.delete(File(it, "$layerId.png").absolutePath)
        }
    }
}
