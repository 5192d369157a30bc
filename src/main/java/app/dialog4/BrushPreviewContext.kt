/*
 * Pairs a preset owner and a tapered stroke with the given context wrapped in a fixed theme.
 */
package app.dialog4

import android.content.Context
import android.view.ContextThemeWrapper
import app.brush10.BrushPresets
import stroke.TaperedStroke

class BrushPreviewContext(context: Context?, @JvmField val owner: BrushPresets?, @JvmField val brush: TaperedStroke) {
    @JvmField val themedContext: Context = ContextThemeWrapper(context, 2131886523)
}
