/*
 * Draws its text with a horizontal gradient across the stored colors, or in one plain color when
 * only one is stored, and rebuilds the gradient whenever its size changes.
 */
package cn.bririlia.animmaker.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.max

class GradientColorTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var gradient: LinearGradient? = null
    fun applyColors(datas: List<Int>, width: Int) {
        // datas replaces the stored colors only when width <= 0. A positive width reuses the
        // stored list, which is how onSizeChanged re-applies it.
        if (width <= 0) {
            // The copy is taken before clearing because onSizeChanged passes colors itself, and
            // clear would otherwise empty the source too.
            val newColors = datas.toList()
            colors.clear()
            colors.addAll(newColors)
        }
        // With no stored colors, nothing changes except the redraw.
        if (colors.size >= 2) {
                gradient = LinearGradient(
                    0F,
                    0F,
                    max(measuredWidth, width).toFloat(),
                    0F,
                    colors.toIntArray(),
                    null,
                    Shader.TileMode.CLAMP
                )
            paint?.shader = gradient
        } else if (colors.size == 1) {
            paint?.shader = null
            setTextColor(colors.first())
        }
        invalidate()
    }


    private val colors: MutableList<Int> = arrayListOf()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyColors(colors, w)
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
