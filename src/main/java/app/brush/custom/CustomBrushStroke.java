/*
 * Extends StrokeBrush by passing every constructor argument to the parent, setting size and
 * strength to 50 and painting nothing at each index.
 */
package app.brush.custom;

import app.blur.StrokeBrush;

public class CustomBrushStroke extends StrokeBrush {

    public int size;
    public int strength = 50;
    
    public CustomBrushStroke(int width, int height, int segmentLength, String forName) {
        super(width, height, segmentLength, forName);
        size = 50;
    }

    @Override
    public void paintAt(int index) {
        // Intentionally draws nothing.
    }
    
}
