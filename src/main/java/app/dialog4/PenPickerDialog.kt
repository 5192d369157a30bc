/*
 * Shows a four-column grid of shape pens and reports a tap to a PenSelectionCallback before
 * dismissing. convertView loads the shape brushes, drops the two eraser entries, passes the
 * presets to the preview view and builds the adapter. A pick saves the pen name in AppSettings
 * under "select_shape_pen". onAttach fills in the listener when the host context implements
 * PenSelectionCallback.
 */
package app.dialog4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brush10.BrushPresets
import brush3.Brush
import app.brushes2.PenNameMapper
import app.brushes2.PenType
import app.brivovan.ViewUtils
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import cn.bririlia.shdrawing.ShBrushView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

class PenPickerDialog : BaseNiceDialog() {

    interface PenPickListener {
        fun onPenPicked(pen: PenType, position: Int)
    }

    /**
     * Read at pick time, so with a null listener a pick is still saved and the dialog still
     * dismissed, with no callback.
     */
    var listener: PenSelectionCallback? = null
    val brushPresets = BrushPresets.getInstance()
    /**
     * Replaced each time convertView runs; holds the shape brushes minus "eraser" and
     * "soft_eraser".
     */
    var pens: MutableList<Brush> = ArrayList()

    init {
        this.width = 300
    }

    override fun intLayoutId(): Int {
        return 2131493019
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        val pensWithRemovals = brushPresets.getShapeBrushes(
            requireContext(),
            requireContext().getResources(),
        )
        pens = pensWithRemovals.toMutableList()
        // Walking backwards keeps a removal from shifting entries still to be checked; e.g. with
        // eraser at 1 and soft_eraser at 2, removing 2 first leaves index 1 in place.
        var index = pens.size - 1
        while (index >= 0) {
            if (pens[index].name == "eraser" || pens[index].name == "soft_eraser") {
                pens.removeAt(index)
            }
            index--
        }

        // Prepare pen items for adapter
        val penTypes: List<PenType> = pens.map { PenType(it.name) }

        // Hand the brush presets to the preview view
        if (holder != null) {
            (holder.getView(2131296404) as ShBrushView?)?.setBrushes(brushPresets)
        }

        // Setup RecyclerView with grid layout and adapter
        if (holder != null) {
            holder.getView<View>(2131297259)?.also { view ->
                val recyclerView = view as RecyclerView
                val context = requireContext()
                recyclerView.setLayoutManager(GridLayoutManager(context, 4))
                recyclerView.setAdapter(
                    PenAdapter(
                        penTypes,
                        object : PenPickListener {
                            override fun onPenPicked(pen: PenType, position: Int) {
                                // The name is saved before the callback and the dismiss, so the
                                // listener can already read the new choice from AppSettings.
                                AppSettings.putString(
                                    "select_shape_pen",
                                    pen.penName,
                                )
                                listener?.onPenSelected(pen, position)
                                dismiss()
                            }
                        },
                    ),
                )
            }
        }

        // Store the saved shape pen again, falling back to line_brush_pen when it is empty
        val savedPen = AppSettings.getString(
            "select_shape_pen",
            "line_brush_pen",
        )
        AppSettings.putString(
            "select_shape_pen",
            if (savedPen.isNotEmpty()) savedPen else "line_brush_pen",
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the callback leaves any listener set earlier untouched.
        if (context is PenSelectionCallback) {
            listener = context
        }
    }

    inner class PenAdapter(val pens: List<PenType>, val onPenPicked: PenPickListener) :
        RecyclerView.Adapter<PenAdapter.PenViewHolder>() {

        /**
         * A row is marked selected only when its position equals selectedIndex; at -1 no row
         * matches.
         */
        var selectedIndex = -1

        inner class PenViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(2131297617)
            var pen: PenType? = null

            init {
                // pen is read at tap time, so a holder tapped before its first bind does nothing.
                view.setOnClickListener { pen?.let { onPenPicked.onPenPicked(it, adapterPosition) } }
            }
        }

        override fun getItemCount(): Int = pens.size

        override fun onCreateViewHolder(
            parent: ViewGroup,
            position: Int,
        ): PenViewHolder {
            val view = ViewUtils.inflate(
                parent,
                2131493117,
                parent, false,
                "from(parent.context).inf\u2026.item_pen, parent, false)",
            )
            return PenViewHolder(view)
        }

        override fun onBindViewHolder(holder: PenViewHolder, position: Int) {
            val pen = pens[position]
            holder.pen = pen
            holder.label.setSelected(holder.adapterPosition == selectedIndex)
            holder.label.text = PenNameMapper.resolvePenName(pen.penName)
        }
    }

    interface PenSelectionCallback {
        fun onPenSelected(pen: PenType, position: Int)
    }
}
