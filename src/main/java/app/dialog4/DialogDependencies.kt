/*
 * Holds a nullable context, wrapped in a ContextThemeWrapper with a fixed style, together with two
 * nullable repositories that dialogs can share.
 */
package app.dialog4

import android.content.Context
import android.view.ContextThemeWrapper
import app.brush10.BrushPresets
import brush3.Brush

class DialogDependencies(
    context: Context?,
    val stickerRepository: BrushPresets?,
    val fontRepository: Brush?
) {
    val themedContext: Context = ContextThemeWrapper(context, 2131886523)
}
