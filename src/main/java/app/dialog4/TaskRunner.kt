/*
 * Runs one of four deferred jobs chosen by mode, casting first and second to the types that mode
 * expects. Mode 0 attaches the dialog's callback to the BottomSheetBehavior of the container's
 * parent, sets the peek height to half the display height and clears the parent background. Mode 1
 * loads each font typeface on the current thread, then posts the callback to the FontManager main
 * handler. Mode 2 passes an AbstractBrush to a ResultCallback, and any other mode reports a video
 * size change to the dispatcher.
 */
package app.dialog4

import android.graphics.Color
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.api.FontManager
import app.brush12.AbstractBrush
import app.engine.BrushEngine
import app.share3.ActionRunnable
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.bottomsheet.BottomSheetBehavior

class TaskRunner(private val first: Any, private val second: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val container = first as View
                val dialog = second as BottomStickerMenuDialog
                val parent = container.parent as View
                val layoutParams = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = layoutParams.behavior as BottomSheetBehavior<View>?
                dialog.bottomSheetBehavior = behavior
                behavior!!.setBottomSheetCallback(dialog.bottomSheetCallback)
                // Example: a display 2400 pixels high gives a peek height of 1200.
                val height = dialog.activity!!.windowManager.defaultDisplay.height / 2
                dialog.bottomSheetBehavior!!.peekHeight = height
                parent.setBackgroundColor(Color.TRANSPARENT)
            }
            1 -> {
                val items = first as List<FontManager.FontItem>
                val callback = second as () -> Unit
                for (item in items) {
                    FontManager.loadTypeface(item)
                }
                FontManager.mainHandler.post(ActionRunnable(callback, 1))
            }
            2 -> {
                val hook = first as BrushEngine.BrushHook
                val brush = second as AbstractBrush
                (hook as ResultCallback).showResult(brush)
            }
            else -> {
                val dispatcher = first as VideoRendererEventListener.EventDispatcher
                val size = second as VideoSize
                dispatcher.videoSizeChanged(size)
            }
        }
    }
}
