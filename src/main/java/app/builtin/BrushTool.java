package app.builtin;

import brush3.Brush;

/**
 * A built-in engine brush known by its numeric id (500 bristles, 102 pen, ...) and shown under
 * label. eraser marks the variant that erases (leaf_region_eraser).
 */
public class BrushTool extends Brush {
    public final int id;
    public final String label;
    public final boolean eraser;

    public BrushTool(int id, String label, String name) {
        this(id, label, name, false);
    }

    public BrushTool(int id, String label, String name, boolean eraser) {
        super(1, 1, 0, name);
        this.id = id;
        this.label = label;
        this.eraser = eraser;
        // Full opacity until a pick restores the stored one (BrushTool.getAlpha's default of 100):
        // StrokePerformer hands opacity / 100 to the engine, and the default pen is drawn unpicked.
        setOpacity(100);
    }

    @Override
    public void paintAt(int color) {
        this.paint.setColor(color);
    }
}
