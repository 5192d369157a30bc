/*
 * Duplicates an existing project under a new name and description taken from the pair. The new
 * bean reuses the source's size, fps, background and last-frame path. The source's draw info is
 * stored under the new name, and the frames are copied before saving.
 */
package history

import android.util.Pair
import app.api.SettingsStore
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean

class DuplicateProjectAction(private val bean: ProjectBean, private val viewModel: HistoryViewModel) :
    (Pair<String, String>) -> Unit {

    override fun invoke(inputData: Pair<String, String>) {
        val name = inputData.first
        val desc = inputData.second
        val lastFrame = ProjectManager.getLastFramePath(bean)
        val now = System.currentTimeMillis()
        val newBean = ProjectBean(name, desc, lastFrame, bean.width, bean.height, bean.fps, bean.bg, now, false)

        // The draw info is keyed by the new name, while it is read by the source's id.
        SettingsStore.getInstance().mmkv.putString(
            "draw_info_${name}", SettingsStore.getInstance().getDrawInfo(bean.proId)
        )

        newBean.frames.clear()
        newBean.frames.addAll(bean.frames)
        // The list insert and refresh run only in the save callback, after the project has been
        // stored.
        ProjectManager.saveProject(newBean) {
            // 添加到列表最前面
            viewModel.projects.add(0, newBean)
            // 触发刷新
            viewModel.refreshedEvent.setValue(Unit)
        }
    }
}
