/*
 * Shows brush entries in a RecyclerView, putting each row's name into a TextView and marking the
 * row whose index equals selectedPosition as selected. A new list is diffed through
 * BrushDiffCallback, and a tap reports the bound position and item to onItemClick. Changing
 * selectedPosition does not redraw any rows by itself.
 */
package app.brush.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R

class BrushListAdapter(
    val onItemClick: (Int, BrushListAdapter.BrushItem) -> Unit
) : ListAdapter<BrushListAdapter.BrushItem,
        BrushListAdapter.BrushViewHolder>(BrushListAdapter.BrushDiffCallback) {

    class BrushItem(
            val name: String = "", val type: Int = 0) {
    }

    class BrushViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(2131297678)
        val containerView: View = view.findViewById(R.id.container)
    }

    @JvmField var selectedPosition = 0

    object BrushDiffCallback : DiffUtil.ItemCallback<BrushItem>() {
        /**
         * Two entries count as the same row only when both name and type match.
         */
        override fun areItemsTheSame(oldItem: BrushItem, newItem: BrushItem) = oldItem.name == newItem.name && oldItem.type == newItem.type
        /**
         * BrushItem does not override equals, so this is reference equality and is true only when
         * it is the same instance.
         */
        override fun areContentsTheSame(oldItem: BrushItem, newItem: BrushItem) = oldItem == newItem
    }

    override fun onBindViewHolder(holder: BrushViewHolder, position: Int) {
        val item = getItem(position)
        holder.nameView.setText(item.name)
        holder.view.setOnClickListener{
            // The position passed is the one captured at this bind, not read again when the click
            // happens.
            onItemClick.invoke(position, item)
        }
        // Set on every bind so that a recycled view never keeps the selection state of its
        // previous row.
        holder.containerView.setSelected(position == selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushViewHolder = BrushViewHolder(
            LayoutInflater.from(parent.context).inflate(2131493088, parent, false)
    )
}
