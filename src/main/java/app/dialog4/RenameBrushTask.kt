package app.dialog4

import android.content.Context
import app.brush10.BrushPresets
import cn.bririlia.animmaker.R

/**
 * Renames an installed brush: copies it (file, settings, preset) under the new name, then deletes
 * the old one. Returns (new name, null) on success or (null, error message) on failure.
 */
class RenameBrushTask(
    val oldName: String,
    val newName: String,
    val context: Context,
) : () -> Pair<String?, String?> {
    override fun invoke(): Pair<String?, String?> {
        if (newName == oldName) return Pair(oldName, null)
        val copied = CopyFileTask(newName, context, oldName).invoke()
        if (copied.first == null) return Pair(null, context.getString(
            if (BrushPresets.brushExists(context, newName)) R.string.brush_rename_taken else R.string.brush_rename_failed, newName))
        BrushPresets.deleteBrush(context, oldName)
        return copied
    }
}
