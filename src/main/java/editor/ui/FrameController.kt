/*
 * Holds the frame strip state for EditActivity: a lazily built FrameAdapter, a drag helper that
 * reorders project.frames in place, selection syncing, and a helper that seeds a new frame with
 * the current frame's component layers. The adapter's clicks go to FrameItemClickListener, which
 * reads project and activity from here and stores its popup in popupWindow.
 */
package editor.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.draw.LayerConfig
import app.edit.layers.FrameAdapter
import app.frame.FrameManager
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.edit.component.PoseInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import cn.bririlia.animmaker.view.CenterLayoutManager
import popup.Popup
import databinding.ActivityEditBinding
import java.util.Collections

class FrameController(
    val activity: EditActivity,
    val frameBinding: ActivityEditBinding,
    val project: ProjectBean
) {
    /**
     * Lazy, so the adapter and its click listener, which holds this controller, are built on the
     * first read of adapter.
     */
    private val adapterLazy: Lazy<FrameAdapter> = lazy { FrameAdapter(activity, FrameItemClickListener(this)) }
    var selectedIndex = -1
    var popupWindow: Popup? = null

    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Frames drag left or right only; the swipe flags are 0, so swiping does nothing.
            return makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            if (fromPosition != toPosition) {
                // The list is swapped before notifyItemMoved so that the project order matches
                // what the strip shows.
                Collections.swap(project.frames, fromPosition, toPosition)
            }
            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }
    })

    val adapter: FrameAdapter
        get() = adapterLazy.value

    fun inheritLayerPoses(newFrameId: String, layerId: String?, poses: Map<String, PoseInfo>?) {
        // Only isComponentLayer layers carry over; nothing is saved without a current frame or when none
        // match.
        val layers = activity.currentFrame?.layerConfig?.layers?.filter { it.isComponentLayer }?.map { it.copy() }?.toMutableList() ?: return
        if (layers.isEmpty()) return
        layers.forEach { it.selected = false }

        // The layer matching layerId takes the given poses and the selection; otherwise the last
        // visible layer is selected, if there is one.
        val targetLayer = layers.firstOrNull { it.layerId == layerId }
        if (targetLayer != null && poses != null) {
            targetLayer.poses.clear()
            poses.forEach { (key, value) -> targetLayer.poses[key] = value.copy() }
            targetLayer.selected = true
        } else {
            layers.lastOrNull { it.visible }?.selected = true
        }
        // Saved synchronously under the new frame id, not the current one.
        FrameManager.saveFrameConfigSync(project.proId, newFrameId, LayerConfig(layers), "加帧继承元件层")
    }

    fun onItemSelected(selectedFrameId: String) {
        "onItemSelected: $selectedFrameId"
        var currentSelectedIndex = -1
        // If no frame matches, the index stays -1 and no scroll happens; every frame's isSelected
        // is rewritten either way.
        for ((index, frame) in project.frames.withIndex()) {
            if (frame.frameId == selectedFrameId) {
                currentSelectedIndex = index
            }
            frame.isSelected = frame.frameId == selectedFrameId
        }
        // A full refresh, since any item's selected state may have flipped.
        adapter.notifyDataSetChanged()
        if (currentSelectedIndex >= 0) {
            (frameBinding.frameRecyclerView.layoutManager as? CenterLayoutManager)?.smoothScrollToPosition(
                frameBinding.frameRecyclerView,
                RecyclerView.State(),
                currentSelectedIndex
            )
        }
    }
}
