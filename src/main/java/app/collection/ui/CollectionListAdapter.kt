/*
 * Shows CollectionBean items as a clickable list, diffed by ListAdapter using id for identity and
 * equals for content. In MANAGE mode it marks rows whose ids are in selectedIds with a check view.
 * Callers submit items through submitList and replace the selection through updateIds. Each bound
 * row passes its item to the listener on click.
 */
package app.collection.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.brushes2.CollectionBean
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.collection.CollectionListsActivity

class CollectionListAdapter(private val collectionType: CollectionListsActivity.CollectionType, @JvmField val listener: ItemClickListener) : ListAdapter<CollectionBean, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<CollectionBean>() {
    /**
     * Identity is the id alone, so an item that keeps its id but changes other fields is rebound
     * in place rather than removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
        return oldItem.id == newItem.id
    }

    /**
     * Compares with equals, so any difference that equals detects causes the row to be rebound.
     */
    override fun areContentsTheSame(oldItem: CollectionBean, newItem: CollectionBean): Boolean {
        return oldItem == newItem
    }
}) {
    @JvmField
    val selectedIds: MutableList<Long> = mutableListOf()

    // The selection is not part of the items, so DiffUtil cannot see it changing; the whole list
    // is rebound so every visible check view matches the new ids.
    fun updateIds(list: List<Long>) {
        selectedIds.clear()
        selectedIds.addAll(list)
        notifyDataSetChanged()
    }

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.textView_title)
        val checkView: View = view.findViewById(R.id.check_view)
    }

    interface ItemClickListener {
        fun onItemClick(item: CollectionBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_view, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        val holder1 = holder as ItemViewHolder
        val data = getItem(position)
        holder1.titleView.text = "·    " + data.name
        // The closure captures this position's item, so rebinding the holder replaces the listener
        // with the new item.
        holder1.view.setOnClickListener {
            listener.onItemClick(data)
        }
        // Outside MANAGE the check view is always hidden, even for ids that are selected.
        if (collectionType == CollectionListsActivity.CollectionType.MANAGE) {
            if (selectedIds.contains(data.id)) {
                holder1.checkView.visibility = View.VISIBLE
            } else {
                holder1.checkView.visibility = View.GONE
            }
        } else {
            holder1.checkView.visibility = View.GONE
        }
    }
}
