/*
 * Edits the shape pen's size, fill and round-corner settings. convertView loads stored values from
 * SettingsStore into penSize, smoothLines and roundCorners, sets the seek bar and two switches
 * from them, and lets the widgets change only these fields. Nothing is written back here; the
 * apply button's ClickRouter does that, and the close button dismisses without saving.
 */
package app.dialog4

import android.content.Context
import android.view.View
import app.api.SettingsStore
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.suke.widget.SwitchButton
import com.xw.repo.BubbleSeekBar

class PenSettingsDialog() : BaseNiceDialog(){
    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Set in onAttach when the host context implements PenListener.
     */
    @JvmField var listener: PenListener? = null
    @JvmField var penSize: Int = 0
    @JvmField var smoothLines: Boolean = false
    @JvmField var roundCorners: Boolean = false

    override fun intLayoutId() = 2131493020

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.getView<View>(2131296440)?.setOnClickListener { dismissAllowingStateLoss() }
        // The apply button stores fill, size and round corners, then notifies the listener and dismisses (ClickRouter 18).
        holder?.getView<View>(2131296453)?.setOnClickListener(app.callback.ClickRouter(this, 18))
        val sizeBar = holder?.getView<BubbleSeekBar>(2131297352)
        // Defaults to 20 when no size is stored.
        penSize = SettingsStore.instance.mmkv.getInt("shape_pen_size", 20)
        sizeBar?.setProgress(penSize.toFloat())
        sizeBar?.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}
            // Updated on every progress change, so the field follows the bar while dragging, not
            // only on release.
            override fun onProgressChanged(progress: Int, progressFloat: Float) { penSize = progress }
            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
        })
        // smoothLines is loaded from isShapePenFill and drives the first switch.
        smoothLines = SettingsStore.instance.isShapePenFill()
        holder?.getView<SwitchButton>(2131297431)?.setChecked(smoothLines)
        holder?.getView<SwitchButton>(2131297431)?.setOnCheckedChangeListener { _, isChecked ->
            smoothLines = isChecked
        }
        // Round corners default to true when nothing is stored.
        roundCorners = SettingsStore.instance.mmkv.getBoolean("shape_pen_round_corner", true)
        holder?.getView<SwitchButton>(2131297444)?.setChecked(roundCorners)
        holder?.getView<SwitchButton>(2131297444)?.setOnCheckedChangeListener { _, isChecked ->
            roundCorners = isChecked
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PenListener) listener = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views?.clear()
    }

    init { width = 300 }

    interface PenListener { fun onPenApplied() }

    companion object {
        const val defaultCode = 0
    }
}
