/*
 * Shows a list of CreateType entries, each as an icon loaded by Glide plus a name, and passes
 * clicks on a row to ItemClickListener with the adapter and the row's current position. Rows are
 * inflated from item_list_tool and bound on demand. The diff callback matches rows by their type
 * and redraws a row when the whole entry differs.
 */
package app.list.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.R
import createtype.CreateType

class ImageTextAdapter(val listener: OnImageTextClickListener) :
    ListAdapter<CreateType, ImageTextAdapter.ImageTextViewHolder>(object : DiffUtil.ItemCallback<CreateType>() {
        override fun areContentsTheSame(
            oldItem: CreateType,
            newItem: CreateType
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: CreateType,
            newItem: CreateType
        ): Boolean {
            // Two entries with the same type count as the same row, so a changed name or logo is
            // shown as an update in place rather than as a remove plus an insert.
            return oldItem.type == newItem.type
        }

    }) {

    interface OnImageTextClickListener {
        fun onItemClick(createType: CreateType)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTextViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_tool, parent, false)
        return ImageTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageTextViewHolder, position: Int) {
        val item = getItem(position)

        com.bumptech.glide.Glide.with(holder.icon)
            .load(item.logo)
            .into(holder.icon)
        holder.title.text = item.name

        // The position is read when the click happens, not taken at bind time.
        holder.itemView.setOnClickListener { v ->
            val pos = holder.bindingAdapterPosition
            // bindingAdapterPosition returns NO_POSITION once the row has been removed or while
            // the adapter is mid-update, and such clicks are dropped.
            if (pos != RecyclerView.NO_POSITION) ItemClickListener(this, pos).onClick(v)
        }

    }

    class ImageTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ImageView>(R.id.icon)
        val title = view.findViewById<TextView>(R.id.title)
    }
}
