/*
 * Gets a project ready for GIF export. It deletes old .mp4 and .gif files from the project
 * directory, resets the info.txt frame list, and then branches on the frame count. With zero
 * frames it posts finish and error. With one frame it points fileName at that frame's merged
 * image. With two or more it writes a concat list and hands off to exportGif. Observers hear of
 * results only through the view model's LiveData.
 */
package gif.export

import app.api.FileHelper
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import java.io.File

fun prepareFramesCoroutine(
        project: ProjectBean,
        viewModel: GifExporter
) {
    val proDir = File(ProjectManager.getProjectDir(project.proId))
    for (f in proDir.listFiles()) {
        if (f.name.endsWith(".mp4") || f.name.endsWith(".gif")) {
            try {
                f.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    viewModel.outputFile = File(FileHelper.getFrameInfoDir(), "info.txt")
    // If info.txt exists it is deleted, and otherwise an empty one is created. Only the branch for
    // two or more frames then writes to it.
    if (viewModel.outputFile != null && viewModel.outputFile?.exists() == true) {
        viewModel.outputFile?.delete()
    } else {
        viewModel.outputFile?.createNewFile()
    }

    if (project.frames.size == 0) { //直接返回无法导出
        viewModel.finishLiveData.postValue(Unit)
        viewModel.exportError.postValue(Unit)
        return
    } else if (project.frames.size == 1) { //只有一帧,直接返回
        // With a single frame no GIF is encoded, so fileName is the frame's merged image and both
        // events still fire.
        viewModel.fileName = ProjectManager.getMergePath(project.proId, project.frames[0].frameId)
        viewModel.finishLiveData.postValue(Unit)
        viewModel.exportError.postValue(Unit)
    } else {
        val builder = StringBuilder()
        for (f in project.frames) {
            // Each line is one FFmpeg concat entry, file '<merge path>', and the entries follow
            // the frame order.
            builder.append(String.format("file '%s'\n", ProjectManager.getMergePath(project.proId, f.frameId)))
        }
        try {
            FileHelper.writeStringToFile(viewModel.outputFile!!, builder.toString())
            // On completion fileName becomes the GIF path. Write or export exceptions are printed
            // and signal the events.
            viewModel.exportGif(project) { fileName ->
                viewModel.fileName = fileName
                // exportError is also posted on completion, which matches the zero-frame and
                // one-frame branches.
                viewModel.exportError.postValue(Unit)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.finishLiveData.postValue(Unit)
            viewModel.exportError.postValue(Unit)
        }
    }
}
