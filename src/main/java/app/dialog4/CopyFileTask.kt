/*
 * Copies an installed brush under a new name and returns either the new name with a null message
 * or a null name with a failure message. A null or blank requested name is replaced by a
 * suggestion built from srcName; if that is taken, numbers 2 to 99 are appended in turn, and the
 * current time is appended as a last resort. After the name is validated, the task copies the
 * brush file and its filter settings. When the library has a row for srcName, it also saves a
 * renamed row and preset section. Finally it puts the copy in a user group.
 */
package app.dialog4

import android.content.Context
import app.brush10.BrushPresets
import app.brush11.BrushPresetCodec
import app.brush6.BrushFilters
import app.library.BrushLibrary

/**
 * 复制已安装文件到新名称，校验名称合法性并复制文件/设置/预设。
 */
internal class CopyFileTask(
    val originalName: String?,
    val context: Context,
    val srcName: String
) : () -> Pair<String?, String?> {
    override fun invoke(): Pair<String?, String?> {
        var resolvedName = originalName?.takeIf { !it.isBlank() }
        if (resolvedName == null) {
            val builtin = BrushPresets.hiddenNames
            val suggestion = "$srcName 副本"
            // For example, if the plain suggestion exists, the suggestion plus 2 is tried, then
            // plus 3, and the first free name is used.
            resolvedName = if (!BrushPresets.brushExists(context, suggestion)) {
                suggestion
            } else {
                var found: String? = null
                for (idx in 2 until 100) {
                    val candidate = "$suggestion $idx"
                    if (!BrushPresets.brushExists(context, candidate)) {
                        found = candidate
                        break
                    }
                }
                found ?: "$suggestion ${System.currentTimeMillis()}"
            }
        }

        val safeName = resolvedName
        // An explicit name is checked here too, so a requested name that already exists fails
        // instead of overwriting.
        if (!BrushPresets.isValidFileName(safeName) || BrushPresets.brushExists(context, safeName)) {
            return Pair(null, "复制失败")
        } else {
            val srcFile = BrushPresets.brushFile(context, srcName)
            if (!srcFile.isFile) {
                return Pair(null, "复制失败")
            } else {
                // Any exception while copying becomes a failure result.
                val success = try {
                    BrushPresets.copyFile(srcFile, BrushPresets.brushFile(context, safeName))
                    true
                } catch (e: Exception) {
                    false
                }
                if (!success) {
                    return Pair(null, "复制失败")
                } else {
                    BrushFilters.copySettings(context, srcName, safeName)
                    val libRows = BrushLibrary.loadRows(context)
                    val srcRow = libRows.find { it.name == srcName }
                    if (srcRow != null) {
                        // A missing presets file is treated as empty; an unreadable one fails the copy.
                        val presetText = try {
                            BrushLibrary.presetsFile(context).readText()
                        } catch (e: Throwable) {
                            if (BrushLibrary.presetsFile(context).exists()) {
                                // Deletes the already copied brush file before failing.
                                BrushPresets.brushFile(context, safeName).delete()
                                return Pair(null, "复制失败")
                            }
                            ""
                        }
                        val sections = BrushPresetCodec.splitSections(presetText)
                        val srcSection = sections[srcName]
                        val updatedSections: Map<String, String> = if (srcSection != null) {
                            // Keeps the section body but replaces its first line with a header for
                            // the new name. For example, P Pen followed by a body becomes P Pen 2
                            // followed by the same body.
                            val bodyLines = srcSection.split('\n').drop(1)
                            val body = bodyLines.joinToString("\n")
                            val sec = "P $safeName\n$body"
                            if (sections.isEmpty()) {
                                mapOf(Pair(safeName, sec))
                            } else {
                                // LinkedHashMap keeps the existing section order and adds the new
                                // section last.
                                val modifiable = LinkedHashMap<String, String>(sections)
                                modifiable[safeName] = sec
                                modifiable
                            }
                        } else {
                            sections
                        }
                        // Appends a copy of the source row that carries the new name.
                        val newLibrary = libRows + srcRow.copy(name = safeName)
                        BrushLibrary.save(context, newLibrary,
                            updatedSections.values.toList()
                        )
                    }
                    BrushPresets.setUserGroup(context, safeName, "导入")
                    return Pair(safeName, null)
                }
            }
        }
    }
}
