/*
 * Keeps the layer list in a ViewModel so it outlives configuration changes.
 */
package app.editor.layer

import androidx.lifecycle.ViewModel

import cn.bririlia.animmaker.page.edit.layer.LayerInfo

class LayerViewModel : ViewModel() {
    val items = mutableListOf<LayerInfo>()
}
