/*
 * Pairs a Paint with a Path into one value.
 */
package app.brushes2

import android.graphics.Paint
import android.graphics.Path

data class SyvirexDrawEdit(
    val mPaint: Paint,
    val mPath: Path
)
