/*
 * Readies a project's frames for avatar frame upload. It deletes old .mp4 and .gif files from the
 * project directory and resets the concat list file, then branches on frame count. Zero frames
 * signals done at once, and one frame's merged image becomes firstFramePath. With more frames it
 * writes an FFmpeg concat list and starts GIF creation, whose callback sets firstFramePath to the
 * GIF.
 */
package app.avatar

import app.api.FileHelper
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import java.io.File

suspend fun prepareProject(bean: ProjectBean, viewModel: UploadAvatarFrameViewModel): Unit {
    // 获取项目目录
    val projectDir = ProjectManager.getProjectDir(bean.proId)
    // listFiles returns null if the directory is missing, and the !! then throws.
    File(projectDir).listFiles()!!.forEach {
        if (it.name.endsWith(".mp4") || it.name.endsWith(".gif")) {
            try {
                it.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    viewModel.infoFile = File(FileHelper.getFrameInfoDir(), "info.txt")
    viewModel.infoFile?.apply {
        if (exists()) {
            delete()
        } else {
            createNewFile()
        }
    }

    if (bean.frames.size == 0) {
        viewModel.finishLiveData.postValue(Unit)
        viewModel.prepareDone.postValue(Unit)
        return
    } else if (bean.frames.size == 1) {
        viewModel.firstFramePath = ProjectManager.getMergePath(bean.proId, bean.frames[0].frameId)
        viewModel.finishLiveData.postValue(Unit)
        viewModel.prepareDone.postValue(Unit)
        return
    }
    val fileInfo = StringBuilder()
    bean.frames.forEach { frameModelInfo ->
        fileInfo.append(
            String.format(
                "file '%s'\n",
                ProjectManager.getMergePath(bean.proId, frameModelInfo.frameId)
            )
        )
    }
    try {
        FileHelper.writeStringToFile(viewModel.infoFile!!, fileInfo.toString())
        // createGif returns once its work is launched, so prepareDone is posted later from the
        // callback.
        UploadAvatarFrameViewModel.createGif(viewModel, bean) { gifPath ->
            viewModel.firstFramePath = gifPath
            viewModel.prepareDone.postValue(Unit)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
