/*
 * Holds a brush preset store and a custom brush stroke, plus the given context wrapped in the
 * Material 3 dynamic-colors light theme overlay.
 */
package app.dialog4

import android.content.Context
import android.view.ContextThemeWrapper
import app.brush.custom.CustomBrushStroke
import app.brush10.BrushPresets
import cn.bririlia.animmaker.R

class BrushContext(
    context: Context,
    @JvmField val store: BrushPresets,
    @JvmField val brush: CustomBrushStroke
) {
    @JvmField val themedContext: Context = ContextThemeWrapper(context, R.style.ThemeOverlay_Material3_DynamicColors_Light)
}
