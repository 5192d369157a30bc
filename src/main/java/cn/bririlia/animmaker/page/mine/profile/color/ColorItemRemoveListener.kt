/*
 * Handles a long press on a picker color unless only one color remains. It drops that color string
 * from the activity's shared list, redraws the list, and repaints the preview with the remaining
 * colors, using a fallback color for strings that fail to parse.
 */
package cn.bririlia.animmaker.page.mine.profile.color

import app.list.longclick.ColorAdapter
import android.graphics.Color
import cn.bririlia.animmaker.R

class ColorItemRemoveListener(val activity: CustomSettingColorActivity) : ColorAdapter.OnColorLongClickListener {
    override fun onItemLongClick(position: Int, item: String) {
        if (activity.colors.size <= 1) return
        activity.colors.apply {
            remove(item)
            activity.adapter.notifyDataSetChanged()
            val color = activity.colors.map {
                try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    activity.getColor(R.color.text_color_dd)
                }
            }

            activity.viewBinding.tvPreview.applyColors(
                color,
                0
            )
        }
    }
}
