/*
 * Replaces the activity's renderedPaths with the merged paths, then calls onMergeFilesReady on the
 * main thread through its lifecycle scope; the second list is ignored.
 */
package app.createvideo

import androidx.lifecycle.lifecycleScope
import cn.bririlia.animmaker.page.create_video.CreateVideoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 合并文件回调：保存合并结果后在主线程继续处理。 */
class MergeFilesCallback(private val activity: CreateVideoActivity) : (List<String>, List<String>) -> Unit {
    override fun invoke(mergeFiles: List<String>, ignored: List<String>) {
        activity.renderedPaths.clear()
        activity.renderedPaths.addAll(mergeFiles)

        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.onMergeFilesReady()
        }
    }
}
