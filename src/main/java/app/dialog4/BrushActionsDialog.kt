/*
 * Inflates brush_actions_dialog as a NiceDialog and, in convertView, attaches click-handler
 * objects to four of its views, each built with this dialog and its own integer code. What a tap
 * does is decided inside those handler classes, not here. A BrushActionsListener with rename,
 * delete, duplicate and export callbacks can be assigned on the instance and stays null until a
 * caller sets it.
 */
package app.dialog4

import android.os.Bundle
import android.view.View
import app.callback.ClickListener
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import app.callback.ViewClickHandler
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import java.util.LinkedHashMap

class BrushActionsDialog : BaseNiceDialog() {

    private val views = LinkedHashMap<Int, View>()
    @JvmField var listener: BrushActionsListener? = null

    override fun intLayoutId(): Int {
        return R.layout.brush_actions_dialog
    }

    /**
     * Each handler is built with this dialog and its own numeric code; the ids are wired here
     * only.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setOnClickListener(R.id.ppyz_code_img, ClickRouter(this, 4))
        holder.setOnClickListener(R.id.pt_sun, ClickListener(this, 2))
        holder.setOnClickListener(R.id.import_btn, DispatchClickListener(this, 1))
        holder.setOnClickListener(R.id.mask_container, ViewClickHandler(this, 3))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the view cache once the view hierarchy is torn down, so this fragment keeps no
        // View from the destroyed layout.
        views.clear()
    }

    interface BrushActionsListener {
        fun onRename()
        fun onDelete()
        fun onDuplicate()
        fun onExport()
    }

    companion object {
        const val NO_VALUE = 0
    }
}
