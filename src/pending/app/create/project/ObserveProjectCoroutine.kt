package app.create.project

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.project.ProjectManager
import cn.bririlia.animmaker.page.create.CreateProjectActivity
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ObserveProjectCoroutine(private val bean: ProjectBean, private val activity: CreateProjectActivity) {
    operator fun invoke() {
        ProjectManager.saveProject(bean) {
            // Runs on Main so the view and activity calls run on the UI thread, whatever thread
            // the save callback uses.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.mViewBinding.frameBottom.visibility = View.VISIBLE
                // Separate coroutine so the 3-second delay does not hold up opening EditActivity.
                activity.lifecycleScope.launch {
                    delay(3000)
                    activity.mViewBinding.frameBottom.visibility = View.GONE
                }
                EditActivity.launch(activity, bean)
                activity.finish()
            }
        }
    }
}
