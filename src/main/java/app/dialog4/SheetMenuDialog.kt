/*
 * Shows a menu dialog of item actions (redraw, reset, lock alpha, clip, flips, rotate, replace,
 * delete) and an alpha seek bar, forwarding each to an OnDialogItemClick listener. The listener is
 * the parent fragment if that fragment implements the interface, or whatever was assigned to the
 * public field. Arguments choose which rows are hidden and which toggle labels appear. convertView
 * wires the clicks first, then sets the initial alpha, then hides rows and sets labels.
 */
package app.dialog4

import android.content.Context
import android.view.View
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.xw.repo.BubbleSeekBar
import cn.bririlia.animmaker.R

class SheetMenuDialog : BaseNiceDialog() {

    /**
     * While null, every click and seek-bar change is ignored through the safe calls.
     */
    @JvmField var listener: OnDialogItemClick? = null

    /**
     * The fallback after ?: applies only when there is no arguments bundle; with a bundle lacking
     * the key, getInt returns 0, so alpha becomes 0 rather than 100.
     */
    private val editPosition by lazy { arguments?.getInt("edit_position") ?: 0 }
    private val alpha by lazy { arguments?.getInt("alpha") ?: 100 }
    private val itemCount by lazy { arguments?.getInt("item_count") ?: 0 }
    val lockAlpha by lazy { arguments?.getBoolean("params_lockAlpha") ?: false }
    val clip by lazy { arguments?.getBoolean("params_clip") ?: false }
    private val component by lazy { arguments?.getBoolean("params_component") ?: false }

    /**
     * Width is set at construction, before any lifecycle callback runs.
     */
    init {
        width = 270
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.getView<View>(R.id.tvRedraw).setOnClickListener { listener?.onRedraw() }
        holder.getView<View>(R.id.tvReset).setOnClickListener { listener?.onReset() }
        // Sends the opposite of the flag the dialog was opened with, read from arguments again;
        // opened with true it sends false, and the label here is not updated.
        holder.getView<View>(R.id.layerLock).setOnClickListener {
            listener?.onLockAlphaChanged(!(arguments?.getBoolean("params_lockAlpha") ?: false))
        }
        holder.getView<View>(R.id.tvClip).setOnClickListener {
            listener?.onClipChanged(!(arguments?.getBoolean("params_clip") ?: false))
        }
        holder.getView<View>(R.id.tvFlipHorizontal).setOnClickListener { listener?.onFlipHorizontal() }
        holder.getView<View>(R.id.tvFlipVertical).setOnClickListener { listener?.onFlipVertical() }
        holder.getView<View>(R.id.tvRotate).setOnClickListener { listener?.onRotate() }
        holder.getView<View>(R.id.tvReplace).setOnClickListener { listener?.onReplace() }
        holder.getView<View>(R.id.tvDelete).setOnClickListener { listener?.delete() }
        // Each progress change goes to the listener as an Int; the action-up and final callbacks
        // are left empty.
        holder.getView<BubbleSeekBar>(R.id.seekBar)?.apply {
            setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                override fun onProgressChanged(progress: Int, progressFloat: Float) {
                    listener?.onAlphaChanged(progress)
                }

                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}
            })
            // The Int alpha becomes a float for the seek bar, so 100 becomes 100.0f.
            setProgress(this@SheetMenuDialog.alpha * 1.0f)
        }
        // An edit position of 0 or below, which includes defaultPosition, hides rotate and clip
        // with their separator lines.
        if (editPosition <= 0) {
            holder.getView<View>(R.id.tvRotate).visibility = View.GONE
            holder.getView<View>(R.id.line1).visibility = View.GONE
            holder.getView<View>(R.id.tvClip).visibility = View.GONE
            holder.getView<View>(R.id.line3).visibility = View.GONE
        }
        // Delete is hidden when there is at most one item, so the last item cannot be removed from
        // this menu.
        if (itemCount <= 1) {
            holder.getView<View>(R.id.tvDelete).visibility = View.GONE
            holder.getView<View>(R.id.line0).visibility = View.GONE
        }
        // Component mode hides reset, rotate and replace; otherwise only horizontal flip is
        // hidden, and vertical flip is never hidden here.
        if (component) {
            holder.getView<View>(R.id.tvReset).visibility = View.GONE
            holder.getView<View>(R.id.line4).visibility = View.GONE

            holder.getView<View>(R.id.tvRotate).visibility = View.GONE
            holder.getView<View>(R.id.line1).visibility = View.GONE

            holder.getView<View>(R.id.tvReplace).visibility = View.GONE
            holder.getView<View>(R.id.line5).visibility = View.GONE

        } else {
            holder.getView<View>(R.id.tvFlipHorizontal).visibility = View.GONE
            holder.getView<View>(R.id.line2).visibility = View.GONE
        }
        // The label names the action a tap will perform, so a locked item shows the unlock text.
        if (lockAlpha) {
            holder.getView<TextView>(R.id.layerLock).setText(R.string.unLockAlpha)
        } else {
            holder.getView<TextView>(R.id.layerLock).setText(R.string.lock_alpha)
        }
        if (clip) {
            holder.getView<TextView>(R.id.tvClip).setText(R.string.unClip)
        } else {
            holder.getView<TextView>(R.id.tvClip).setText(R.string.clip)
        }
    }

    override fun intLayoutId(): Int = R.layout.dialog_sheet_menu

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When the dialog has no parent fragment or the parent does not implement the interface,
        // any listener assigned earlier is kept.
        parentFragment.let {
            if (it != null && it is OnDialogItemClick) {
                listener = it as OnDialogItemClick
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Zero matches the editPosition fallback and falls in the edit-position-0-or-below case
         * that hides rotate and clip.
         */
        const val defaultPosition = 0
    }


    /**
     * One callback per menu row plus onAlphaChanged for the seek bar; lock and clip callbacks
     * receive the new state to apply.
     */
    interface OnDialogItemClick {
        fun onRedraw()
        fun onReset()
        fun onLockAlphaChanged(lock: Boolean)
        fun onClipChanged(clip: Boolean)
        fun onFlipHorizontal()
        fun onFlipVertical()
        fun onRotate()
        fun onReplace()
        fun delete()
        fun onAlphaChanged(progress: Int)
    }

}
