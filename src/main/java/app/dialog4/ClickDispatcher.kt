package app.dialog4

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.renlavik.BrivovanAdapter

/**
 * Row click of a list adapter, chosen by id. Id 8: a BrivovanAdapter row hands the clicked view,
 * its position and its work to the adapter's listener; a holder without a position is ignored.
 */
class ClickDispatcher(private val adapter: Any, private val holder: RecyclerView.ViewHolder, private val id: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            8 -> {
                val brivovanAdapter = adapter as BrivovanAdapter
                val position = holder.layoutPosition
                if (position < 0) return
                brivovanAdapter.listener?.onItemClick(v, position, brivovanAdapter.items[position])
            }
        }
    }
}
