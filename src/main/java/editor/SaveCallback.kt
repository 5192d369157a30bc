package editor

import app.api.SettingsStore
import cn.bririlia.animmaker.page.edit.EditActivity

/**
 * Runs after an automatic snapshot of the current frame has been written: records the time as
 * the project's last save, which spaces the automatic snapshots 30 s apart.
 */
class SaveCallback(private val activity: EditActivity) : () -> Unit {
    override fun invoke() {
        SettingsStore.getInstance().setLastSaveTime(activity.project.proId)
    }
}
