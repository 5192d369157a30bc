/*
 * Writes UndoRedoManager.drawInfo as JSON to MMKV under a per-project key.
 */
package app.draw

import app.api.SettingsStore

suspend fun saveDrawInfo(projectId: String) {
    val json = UndoRedoManager.gson.toJson(UndoRedoManager.drawInfo)
    SettingsStore.getInstance().mmkv.encode("draw_info_$projectId", json)
}
