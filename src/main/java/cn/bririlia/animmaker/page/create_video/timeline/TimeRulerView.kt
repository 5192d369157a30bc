/*
 * Draws a tick every 0.2 s from zero up to totalDurationMs, with a longer, labelled tick on each
 * whole second. Positions use leftInset + ms * pxPerMs, the same mapping FrameTrackView uses for
 * its blocks. Labels switch to minutes and seconds once the total reaches 60 s.
 */
package cn.bririlia.animmaker.page.create_video.timeline

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.ui.runtime.Dimens
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.util.Locale

/**
 * Horizontal time ruler that shows second marks based on the current zoom level.
 * Renders tick marks and time labels along the top edge.
 */
class TimeRulerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    var pxPerMs = 0f
        set(value) { field = value; invalidate() }

    var totalDurationMs = 0L
        set(value) { field = value; invalidate() }

    var leftInset = 0f

    private val majorTickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_onSurfaceVariant)
        strokeWidth = Dimens.dp(1f).toFloat()
    }
    private val minorTickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(R.color.md_outlineVariant)
        strokeWidth = Dimens.dp(1f).toFloat()
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.getColor(2131099877)
        textSize = Dimens.dp(9f).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pxPerMs <= 0f || totalDurationMs <= 0) return

        val majorStepSec = 1f
        val minorStepSec = 0.2f
        val totalSec = totalDurationMs / 1000f
        val majorTickLength = Dimens.dp(8f)
        val minorTickLength = Dimens.dp(4f)
        val labelY = Dimens.dp(10f)

        var sec = 0f
        var tick = 0
        // Inclusive bound: for 2.5 s total, ticks run 0, 0.2 … 2.4, which is 13 ticks.
        while (sec <= totalSec) {
            val x = leftInset + sec * 1000f * pxPerMs
            // Works in tenths: 1.0 s gives 10 % 10 = 0, a major tick; 1.2 s gives 12 % 10 = 2, a
            // minor tick.
            val isMajor = (sec * 10).toInt() % (majorStepSec * 10).toInt() == 0
            if (isMajor) {
                canvas.drawLine(x, 0f, x, majorTickLength.toFloat(), majorTickPaint)
                // With 60 s or more in total, 75 s reads "1:15"; otherwise it reads "3s".
                val label = if (totalDurationMs >= 60_000L) {
                    "%d:%02d".format(Locale.US, sec.toInt() / 60, sec.toInt() % 60)
                } else {
                    "${sec.toInt()}s"
                }
                val app = App.instance
                // Label starts 2 dp, rounded to px, right of the tick.
                canvas.drawText(label, x + (2f * app.resources.displayMetrics.density + 0.5f).toInt(), labelY.toFloat(), labelPaint)
            } else {
                canvas.drawLine(x, 0f, x, minorTickLength.toFloat(), minorTickPaint)
            }
            // Multiplying the tick count, instead of adding 0.2 repeatedly, keeps rounding error
            // from accumulating.
            sec = ++tick * minorStepSec
        }
    }
}
