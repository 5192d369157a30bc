/*
 * Flips a tapped frame's isSelected in place and asks the activity's adapter to redraw only that
 * position, leaving frame order unchanged.
 */
package cn.bririlia.animmaker.page.edit.manager

import app.frame3.FrameAdapter
import cn.bririlia.animmaker.page.edit.frame.FrameInfo

class FrameToggleListener(private val activity: FrameManagerActivity) : FrameAdapter.FrameClickListener {
    override fun onItemClick(position: Int, item: FrameInfo) {
        item.isSelected = !item.isSelected
        activity.frameAdapter.notifyItemChanged(position)
    }
}
