// Stand-in for CropIWA (com.steelkiwi:cropiwa), which is not served to this build: the crop
// overlay's settings, here the shape of the crop area (a rectangle unless set otherwise). apply()
// tells the listeners (the view and the shape) that the configuration changed.
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.shape.CropIwaRectShape;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

import java.util.ArrayList;
import java.util.List;

public class CropIwaOverlayConfig {
    private final List<ConfigChangeListener> listeners = new ArrayList<>();
    private CropIwaShape cropShape;

    public CropIwaOverlayConfig() {
        setCropShape(new CropIwaRectShape(this));
    }

    public CropIwaShape getCropShape() {
        return cropShape;
    }

    /** The old shape stops listening; the new one listens from now on. */
    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) {
        if (this.cropShape != null) {
            removeConfigChangeListener(this.cropShape);
        }
        this.cropShape = cropShape;
        addConfigChangeListener(cropShape);
        return this;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConfigChangeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    public void apply() {
        for (ConfigChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConfigChanged();
        }
    }
}
