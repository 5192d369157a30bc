/*
 * Shows a list of strings as tappable text rows in a centered dialog, with a one-pixel divider
 * between neighbouring rows. The rows come from the "param_items" string array in the fragment
 * arguments. convertView rebuilds the container from that array each time it runs, and each row
 * gets a PositionClickListener carrying its index. In onAttach, the click target is taken from the
 * parent fragment or, failing that, the hosting context, whichever implements OnChoiceMenuClick.
 */
package app.dialog4

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import cn.bririlia.animmaker.R

class ChoiceMenuDialog : BaseNiceDialog() {
    interface OnChoiceMenuClick { fun onItemClick(dialog: ChoiceMenuDialog, position: Int) }

    var listener: OnChoiceMenuClick? = null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    
    /**
     * Read once per instance; a null bundle or missing key gives an empty array, so no rows are
     * added.
     */
    private val items by lazy { arguments?.getStringArray("param_items") ?: arrayOf() }

    override fun intLayoutId(): Int = 2131492991

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        width = 270
        gravity = Gravity.CENTER

        val container = holder.getView(com.google.android.material.R.id.container) as LinearLayout
        // Clearing first keeps a second convertView call from duplicating rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)

        items.forEachIndexed { idx, text ->
            val row = inflater.inflate(2131493089, container, false) as TextView
            row.text = text
            row.setOnClickListener(PositionClickListener(this, idx, 0))
            container.addView(row)

            // Dividers go only between rows: 3 items give rows 0, 1, 2 with dividers after 0 and
            // 1, so 5 children.
            if (idx < items.size - 1) {
                val divider = View(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    val tv = TypedValue()
                    val isDark = container.context.theme.resolveAttribute(R.attr.choice_menu_divider_color, tv, true)
                    // Uses the theme attribute's color resource when it resolves to a non-zero
                    // resource id; otherwise the fixed fallback value.
                    setBackgroundColor(if (isDark && tv.resourceId != 0) container.context.getColor(tv.resourceId) else 0x11000000)
                }
                container.addView(divider)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        
        // The first match wins, so the parent fragment takes priority; if neither matches, any
        // listener set directly stays.
        when {
            parentFragment is OnChoiceMenuClick -> this.listener = parentFragment as OnChoiceMenuClick
            context is OnChoiceMenuClick -> this.listener = context
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    
    companion object {
        const val TAG_ID = 0
    }
}
