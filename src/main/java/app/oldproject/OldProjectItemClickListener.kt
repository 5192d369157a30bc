/*
 * Responds to a tap on an old-format project by either showing an error dialog for a damaged
 * project or converting it into a new project. Conversion reads the old config.JSON and creates a
 * new project directory. For each old frame it makes a frame with a fresh UUID, copies each layer
 * PNG into it and writes the frame's layer config, then saves the project. The old directory is
 * deleted and the view model's cleared LiveData posted only in the save callback. On a JSON or IO
 * failure the partly built new directory is removed and the loading dialog closed.
 */
package app.oldproject

import android.view.View
import app.api.FileHelper
import app.api.ZipUtil
import app.dialog4.ConfirmDialog
import app.filelist.FileListAdapter
import app.frame.FrameManager
import app.legacy.OldLayerConfig
import app.legacy.OldProject
import app.legacy.OldProjectConfig
import app.draw.LayerConfig
import loading.LoadingDialog
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.frame.FrameInfo
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import cn.bririlia.animmaker.page.history.old.OldProjectActivity
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import history.HistoryFragment
import java.io.File
import java.io.IOException
import java.util.UUID
import com.google.gson.JsonParseException

class OldProjectItemClickListener(
    private val activity: OldProjectActivity
) : FileListAdapter.OnItemClickListener {
    
    override fun onItemClick(view: View, project: OldProject) {
        // Returns at once when ZipUtil.isFastClick reports a too-quick repeat tap, so a second
        // quick tap does not start another conversion.
        if (ZipUtil.isFastClick()) {
            return
        }
        // Projects are flagged damaged during the scan when their title could not be read; they
        // are never converted, and this dialog only dismisses itself.
        if (project.damage) {
            val dialog = ConfirmDialog()
            dialog.title = activity.getString(R.string.file_error_title)
            dialog.message = activity.getString(R.string.file_error_subtitle)
            dialog.buttonText = activity.getString(R.string.text_confirm)
            dialog.listener = object : ConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    dialog.dismiss()
                }
            }
            // Margin of 15 scaled by density, rounded to nearest: at density 3.0, 45.5
            // becomes 45.
            dialog.margin = (15F * App.app.resources.displayMetrics.density + 0.5f).toInt()
            dialog.show(activity.supportFragmentManager, "file_error_dialog")
            return
        }
        try {
            // An analytics failure is printed and ignored so it cannot stop the conversion.
            MobclickAgent.onEvent(App.instance, "clk_history_write")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        convertOldProject(project)
    }
    
    /**
     * 转换旧项目：读取 projects/{projectId}/ 下的旧数据并保存为新项目
     */
    private fun convertOldProject(project: OldProject) {
        val context = activity
        val loadingDialog = LoadingDialog(context).apply {
            setMessage(context.getString(R.string.converting_project))
            show()
        }
        context.loadingDialog = loadingDialog
        val viewModel = context.viewModel
        val projectBean = ProjectBean()
        val oldProjectId = project.proId
        // Old projects live under filesDir/projects/{proId}, the same layout
        // RefreshProjectsCoroutine scans.
        val oldProjectDir = File(App.instance.filesDir, "projects/$oldProjectId")
        
        try {
            val configStr = FileHelper.readFileToString(File(oldProjectDir, "config.JSON"))
            try {
                val oldConfig = Gson().fromJson(configStr, OldProjectConfig::class.java)
                // 项目基础信息
                projectBean.proName = oldConfig.title
                projectBean.width = oldConfig.width
                projectBean.height = oldConfig.height
                projectBean.fps = oldConfig.fps
                projectBean.bg = oldConfig.bg
                // The creation time is the moment of conversion, not the old project's time.
                projectBean.creatTime = System.currentTimeMillis()
                // The new directory exists from here on, which is why both catch blocks below
                // delete it again.
                ProjectManager.createProjectDir(projectBean.proId)
                // 转换旧帧
                for (i in oldConfig.frameOrder.indices) {
                    // Old frame ids only locate the old files; every converted frame gets a new
                    // random UUID.
                    val oldFrameId = oldConfig.frameOrder.get(i).toString()
                    val newFrameId = UUID.randomUUID().toString()
                    FrameManager.createFrameDir(projectBean.proId, newFrameId)
                    // 读取旧图层列表
                    val oldLayersContent = FileHelper.readFileToString(File(oldProjectDir, "$oldFrameId/layers.JSON"))
                    val newFrameInfo = LayerConfig(ArrayList())
                    val oldLayerConfig = Gson().fromJson(oldLayersContent, OldLayerConfig::class.java)
                    // 转换旧图层
                    for (j in oldLayerConfig.layerOrder.indices) {
                        val oldLayerId = oldLayerConfig.layerOrder.get(j).toString()
                        val oldPngPath = viewModel.getLayerPngPath(oldProjectId, oldFrameId, oldLayerId)
                        
                        // Old alpha is a 0–100 percentage scaled to 0–255 and truncated: 50 gives
                        // 50/100*255 = 127.5, stored as 127; 100 gives 255. layerAlpha is read by
                        // the same index j as layerOrder, so the two lists must line up.
                        val alpha = (oldLayerConfig.layerAlpha.get(j) / 100f * 255).toInt()
                        val layerName = "图层$oldLayerId"
                        val newLayerInfo = LayerInfo(
                            alpha = alpha,
                            layerName = layerName,
                            visible = true
                        )
                        (newFrameInfo.layers as MutableList<LayerInfo>).add(newLayerInfo)
                        
                        // 复制旧 PNG 到新目录
                        val newPngPath = FrameManager.getFramePath(projectBean.proId, newFrameId, newLayerInfo.layerId)
                        FileHelper.copyFile(File(oldPngPath), File(newPngPath))
                    }
                    // 保存新帧配置
                    FrameManager.saveFrameConfigSync(
                        projectBean.proId, newFrameId, newFrameInfo, "转换project"
                    )
                    // Frames are appended in loop order, so the new project keeps the old
                    // frameOrder.
                    projectBean.frames.add(FrameInfo(newFrameId))
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                // A damaged file keeps the old project and drops the half-made copy.
                FileHelper.deleteRecursively(File(ProjectManager.getProjectDir(projectBean.proId)))
                loadingDialog.dismiss()
                return
            }
            // The old directory is removed only inside this callback, so it stays on disk unless
            // saving reaches the callback.
            ProjectManager.saveProject(projectBean) {
                // 删除旧项目目录
                FileHelper.deleteRecursively(oldProjectDir)
                // 标记需要刷新
                HistoryFragment.pendingRefresh = true
                // 触发清除旧项目刷新
                viewModel.clearedLiveData.postValue(Unit)
            }
        } catch (e: IOException) {
            // Reaches here when reading either JSON file or copying a PNG throws.
            e.printStackTrace()
            // Ends as a damaged file does: the half-made copy goes and the loading dialog closes.
            FileHelper.deleteRecursively(File(ProjectManager.getProjectDir(projectBean.proId)))
            loadingDialog.dismiss()
        }
    }
}
