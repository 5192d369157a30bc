/*
 * Shows a list of color strings as swatches and attaches a long-click handler to each row. Each
 * string is its own identity in the diff, so two equal strings are both the same item and the same
 * content.
 */
package app.list.longclick

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R

class ColorAdapter(val listener: OnColorLongClickListener) :
    ListAdapter<String, ColorAdapter.ColorViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem

        }

        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem

        }
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_color, parent, false)
        return ColorViewHolder(view)
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val vh = holder
        val color = getItem(position)
        if (color != null) {
            val colorInt = try {
                // parseColor throws IllegalArgumentException for text it cannot parse, such as an
                // unknown color name, and the catch then paints the swatch black so the bind does
                // not fail.
                Color.parseColor(color)
            } catch (e: Exception) {
                Color.BLACK
            }
            vh.colorView.setBackgroundColor(colorInt)
        }
        // A new listener is set on every bind, which replaces the one a recycled holder kept from
        // its earlier row.
        vh.itemView.setOnLongClickListener(ItemLongClickListener(this, vh, 0))
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorView = view.findViewById<View>(R.id.view_color)
    }

    fun interface OnColorLongClickListener {
        fun onItemLongClick(position: Int, color: String)
    }
}
