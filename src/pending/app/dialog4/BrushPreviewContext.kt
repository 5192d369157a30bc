package app.dialog4

import android.content.Context
import android.view.ContextThemeWrapper
import app.brush10.BrushPresets
import stroke.TaperedStroke

class BrushPreviewContext(context: Context?, val owner: BrushPresets?, val brush: TaperedStroke) {
    /**
     * Wraps the given context in a fixed theme for the preview.
     */
    val themedContext: Context = ContextThemeWrapper(context, 2131886523)
}
