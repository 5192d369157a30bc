/*
 * Shows CollectionBean items as a list of titles and passes taps to the given listener.
 * ListAdapter diffs each submitted list with the callback below; onCreateViewHolder inflates a row
 * holding its title view, and onBindViewHolder fills in the name and click handler.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.brushes2.CollectionBean
import cn.bririlia.animmaker.R

class ItemListAdapter(val listener: OnItemClickListener) :
    ListAdapter<CollectionBean, ItemListAdapter.ItemViewHolder>(object :
        DiffUtil.ItemCallback<CollectionBean>() {
        override fun areContentsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
            // Rows are matched by id, so a bean whose other fields change is redrawn in place
            // rather than removed and reinserted.
            return oldItem.id == newItem.id
        }
    }) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.titleView.text = item.name
        holder.itemView.setOnClickListener {
            // Position is read at tap time because rows may move after binding; a tap on a row
            // being removed reports NO_POSITION and is ignored.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) listener.onItemClick(getItem(holder.adapterPosition))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_browse, parent, false)
        return ItemViewHolder(view)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_title)
    }

    interface OnItemClickListener {
        fun onItemClick(item: CollectionBean)
    }
}
