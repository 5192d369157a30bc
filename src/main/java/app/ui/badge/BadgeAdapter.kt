/*
 * Lists SettingsExpiry entries as rows, each with a title chosen from the entry type and a
 * countdown label computed from the expiry timestamp against the current clock. The ListAdapter
 * callback diffs the list. The label is computed only at bind time, so it changes only when a row
 * is rebound.
 */
package app.ui.badge

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.api.response.SettingsExpiry
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R

class BadgeAdapter : ListAdapter<SettingsExpiry, BadgeAdapter.BadgeViewHolder>(
    object : DiffUtil.ItemCallback<SettingsExpiry>() {
        override fun areItemsTheSame(oldItem: SettingsExpiry, newItem: SettingsExpiry): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SettingsExpiry, newItem: SettingsExpiry): Boolean {
            return oldItem.type == newItem.type
        }
    }
) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BadgeViewHolder {
        return BadgeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_badge, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: BadgeViewHolder,
        position: Int
    ) {
        getItem(position)?.let {
            // Only the four listed type strings set a title; any other type leaves the title
            // view's existing text in place.
            when (it.type) {
                "shoubi_hf" -> holder.titleView.setText(R.string.badge_headframe)
                "shoubi_nk_color" -> holder.titleView.setText(R.string.badge_add_palette)
                "shoubi_avatar" -> holder.titleView.setText(R.string.badge_avatar)
                "shoubi_comment_color" -> holder.titleView.setText(R.string.badge_feed_color)
            }
            val now = System.currentTimeMillis()
            // An expiry at or before now, even in the same millisecond, shows the expired text in
            // brush_color_3.
            if (it.expiry <= now) {
                holder.timerView.setTextColor(App.app.getColor(R.color.brush_color_3))
                holder.timerView.setText(R.string.badge_expired)
            } else {
                val diff = it.expiry - now
                // Whole days are truncated: 90,000,000 ms remaining gives day 1, which is shown
                // below as 2 days.
                val day = diff / DateUtils.DAY_IN_MILLIS
                val hour = (diff % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS
                val min = (diff % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS
                val sec = (diff % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS
                // When less than one full day is left, whatever the hours, the row shows the
                // badge_expire_one_hour text in brush_color_3.
                if (day == 0L) {
                    holder.timerView.setTextColor(App.app.getColor(R.color.brush_color_3))
                    holder.timerView.setText(R.string.badge_expire_one_hour)
                } else {
                    holder.timerView.setTextColor(App.app.getColor(R.color.brush_color_2))
                    holder.timerView.text =
                        App.app.getString(R.string.badge_expire_n_day, day + 1)
                }
            }
        }
    }

    inner class BadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.title)
        val timerView: TextView = view.findViewById(R.id.timer)
    }
}
