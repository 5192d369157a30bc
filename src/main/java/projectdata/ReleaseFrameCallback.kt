package projectdata

import app.draw.LayerConfig
import app.draw.UndoRedoManager

/**
 * Given the layers of a frame that is being deleted, drops each layer's undo history (and the
 * draw counts it holds).
 */
class ReleaseFrameCallback(private val frameId: String) : (LayerConfig) -> Unit {
    override fun invoke(config: LayerConfig) {
        for (layer in config.layers) {
            UndoRedoManager.discardHistory(frameId, layer.layerId)
        }
    }
}
