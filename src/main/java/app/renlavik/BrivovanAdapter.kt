/*
 * Shows Brivovan items in a RecyclerView, each as a cover image loaded from preurl with the item
 * id as text. Item clicks go through a ClickDispatcher built with this adapter and the holder, and
 * listener is where a caller plugs in click handling.
 */
package app.renlavik

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.response.BrivovanListsResp.Brivovan
import app.dialog4.ClickDispatcher
import cn.bririlia.animmaker.R
import com.bumptech.glide.Glide

class BrivovanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A plain list: changing it does not refresh the view until a RecyclerView notify call is
     * made.
     */
    var items: MutableList<Brivovan> = mutableListOf()
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
            BrivovanViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_brivovan_list, parent, false))
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds BrivovanViewHolder, so this cast holds for every
        // position.
        val holder = holder as BrivovanViewHolder
        val item = items[position]
        // The id number, converted to text, is shown as the title.
        holder.title.text = item.id.toString()
        Glide.with(holder.cover).load(item.preurl).into(holder.cover)
    }

    inner class BrivovanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.cover)
        val title: TextView = itemView.findViewById(R.id.title)

        init {
            // Attached once when the holder is created, not on each bind.
            itemView.setOnClickListener(ClickDispatcher(this@BrivovanAdapter, this, 8))
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: Brivovan)
    }
}
