/*
 * Collects rendered frame paths as per-frame callbacks arrive, and reports progress until every
 * slot is filled. It then expands the paths by each frame's repeat count, writes one file line per
 * entry to outputFile and passes both lists to onFinished. The caller owns the shared counter and
 * resultPaths, which must start filled with empty strings because an empty slot marks a pending
 * frame.
 */
package app.export

import app.api.FileHelper
import app.executor.ExecutorHolder
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import java.io.File
import kotlin.jvm.internal.Ref

//合成单张完毕后回调
class ExportFramesTask(private val counter: Ref.IntRef, private val resultPaths: Array<String>, private val frameCount: Int, private val outputFile: File, private val startTime: Long, private val onFinished: ((result: List<String>, cacheList: List<String>) -> Unit), private val onProgress: (progress: Pair<Int, Int>) -> Unit, private val project: ProjectBean) : Function2<String, Int, Unit> {
    override fun invoke(resultPath: String, index: Int) {
        counter.element++
        resultPaths[index] = resultPath
        // Completion depends on the first frameCount slots all being non-empty, not on the
        // counter.
        val isEnd = run {
            var i = 0
            while (i < frameCount) {
                if (resultPaths[i].isEmpty()) {
                    return@run false
                }
                i++
            }
            return@run true
        }
        if (isEnd) {
            val sb = StringBuilder()
            val result = mutableListOf<String>()
            for ((frameIndex, cachePath) in resultPaths.withIndex()) {
                // A repeat of 0 or less still emits the frame once. For example, paths A and B
                // with repeats 2 and 0 give A, A, B.
                val times = Math.max(1, project.frames[frameIndex].repeat)
                for (i in 1..times) {
                    result.add(cachePath)
                    sb.append(String.format("file '%s'\n", cachePath))
                }
            }
            try {
                FileHelper.writeStringToFile(outputFile, sb.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val endTime = System.currentTimeMillis()
            val useTime = "耗时：" + (endTime - startTime) / 1000 + 's'
            onFinished.invoke(result.toList(), resultPaths.toList())
            val executor = ExecutorHolder.executor
            executor?.shutdown()
        } else {
            onProgress.invoke(Pair(counter.element, frameCount))
        }
    }
}
