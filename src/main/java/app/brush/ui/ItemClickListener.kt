package app.brush.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import music.list.AudioListAdapter

/**
 * Taps on a row's action icon in AudioListAdapter: reports the holder's current position and item
 * to the adapter's listener.
 */
class ItemClickListener(
    private val adapter: AudioListAdapter,
    private val holder: AudioListAdapter.AudioViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.listener.onItemAction(position, adapter.currentList[position])
    }
}
