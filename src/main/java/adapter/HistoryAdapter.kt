/*
 * Builds share-target cells in code, with no layout file: onCreateViewHolder makes a vertical
 * LinearLayout holding a 48 dp icon and a 12 sp label and sets the click once per holder,
 * onBindViewHolder fills both from the ShareTarget at that position, and HistoryDiffCallback
 * decides which cells a new submitted list rebinds.
 */
package adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.share2.ShareTarget

/**
 * Grid of share channels for ShareListFragment: each cell shows the target's icon over its label,
 * and a tap hands the target to the listener.
 */
class HistoryAdapter(val listener: HistoryClickListener?) :
    ListAdapter<ShareTarget, HistoryAdapter.HistoryViewHolder>(HistoryDiffCallback) {

    interface HistoryClickListener {
        fun onHistoryClick(history: ShareTarget)
    }

    class HistoryViewHolder(root: LinearLayout, val icon: ImageView, val label: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val context = parent.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        /**
         * Converts 48 dp to pixels, rounded to the nearest pixel: at density 2.75, 48 × 2.75 + 0.5
         * = 132.5, which truncates to 132 px.
         */
        val iconSize = (context.resources.displayMetrics.density * 48 + 0.5f).toInt()
        val icon = ImageView(context)
        root.addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
        val label = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 12f
        }
        root.addView(label)
        val holder = HistoryViewHolder(root, icon, label)
        /**
         * The listener is set once, so the position is read when the click happens; a holder whose
         * item was removed reports -1 and the click is dropped.
         */
        root.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position >= 0) listener?.onHistoryClick(getItem(position))
        }
        return holder
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val target = getItem(position)
        holder.icon.setImageResource(target.iconRes)
        holder.label.setText(target.labelRes)
    }

    object HistoryDiffCallback : DiffUtil.ItemCallback<ShareTarget>() {
        /**
         * Targets count as the same item when their keys match, so a changed target with the same
         * key is rebound in place.
         */
        override fun areItemsTheSame(oldItem: ShareTarget, newItem: ShareTarget): Boolean = oldItem.key == newItem.key

        override fun areContentsTheSame(oldItem: ShareTarget, newItem: ShareTarget): Boolean = oldItem == newItem
    }
}
