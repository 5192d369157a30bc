package app.project

import app.draw.LayerConfig
import app.draw.LayerFiles

// Builds the callback that deletes the stored data of every layer of a frame in the project.
fun removeLayers(projectId: String): (LayerConfig) -> Unit = { config ->
    for (layerInfo in config.layers) {
        // Removes each layer's data by id; no layers deletes nothing.
        LayerFiles.delete(projectId, layerInfo.layerId)
    }
}
