/*
 * Records the raw file paths on the exporter as clipPaths, then forwards both lists unchanged to
 * the wrapped callback.
 */
package app.createvideo

import cn.bririlia.animmaker.page.edit.project.ProjectBean

class MergeFilesCallback2(

    private val viewModel: VideoExporter,

    private val project: ProjectBean,

    private val callback: (List<String>, List<String>) -> Unit

) : (List<String>, List<String>) -> Unit {

    override fun invoke(mergeFiles: List<String>, rawFiles: List<String>) {

        viewModel.clipPaths = rawFiles

        mergeFiles.size

        project.proName

        callback(mergeFiles, rawFiles)

    }

}
