package app.project

import app.draw.LayerConfig
import app.draw.LayerFiles

// Same as removeLayers; used when a frame is deleted by its id.
fun removeSprites(projectId: String): (LayerConfig) -> Unit = { config ->
    for (layerInfo in config.layers) {
        // Each layer id is deleted under projectId; no layers, no deletions.
        LayerFiles.delete(projectId, layerInfo.layerId)
    }
}
