/*
 * Handles taps on rows of the layer list in LayerListDialog by changing LayerInfo items in the
 * dialog's view model and refreshing its adapter. A visibility tap flips the flag and redraws that
 * one row. An action tap on an unselected layer makes it the only selected one. On an already
 * selected layer, it stores the position and opens a SheetMenuDialog whose Bundle carries the
 * layer's settings.
 */
package app.editor.layer

import android.os.Bundle

import app.dialog4.SheetMenuDialog
import app.edit.layers.LayerAdapter

import cn.bririlia.animmaker.page.edit.layer.LayerInfo

class LayerMenuListener(private val fragment: LayerListDialog) :
    LayerAdapter.OnLayerActionListener {
    override fun onLayerVisibilityChange(position: Int, item: LayerInfo) {
        item.visible = !item.visible
        fragment.adapter.notifyItemChanged(position)
    }

    override fun onLayerAction(position: Int, item: LayerInfo) {
        // 保存当前选中的图层显示的位置
        if (item.selected) {
            fragment.selectedPosition = position
            // 透明度(0-255)换算为百分比
            val alpha = (item.alpha * 100f / 0xFF).toInt()
            val itemCount = fragment.viewModel.items.size
            SheetMenuDialog().apply {
                arguments = Bundle().apply {
                    putInt("edit_position", position)
                    putInt("alpha", alpha)
                    putInt("item_count", itemCount)
                    putBoolean("params_lockAlpha", item.lockAlpha)
                    putBoolean("params_clip", item.clip)
                    putBoolean("params_component", item.isComponentLayer)
                }
            }.show(fragment.childFragmentManager, "sheet_menu_dialog")
        } else {
            // 其他的图层选中
            fragment.viewModel.items.forEach { it.selected = it.layerId == item.layerId }
            // Every row is redrawn because the previously selected layer may be at any position.
            fragment.adapter.notifyItemRangeChanged(0, fragment.viewModel.items.size)
        }
    }

}
