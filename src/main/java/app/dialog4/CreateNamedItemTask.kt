/*
 * Imports a brush preset by name, returning a pair with the import result first on success or a
 * fixed failure message second.
 */
package app.dialog4

import android.content.Context
import app.brush10.BrushPresets

public class CreateNamedItemTask(val context: Context, val name: String) : () -> Pair<String?, String?> {
   override operator fun invoke(): Pair<String?, String?> {
      val importedPreset = BrushPresets.importBrush(this.context, this.name, null, null)
      return if (importedPreset != null) Pair(importedPreset, null)
      else Pair(null, "新建失败（名称可能重复或非法）")
   }
}
