package shapes;

import app.brush12.AbstractBrush;
import ui.binding.EditorState;

/**
 * A finished stroke kept as data: the brush kind that drew it and a copy of its drawing state.
 */
public class StrokeShape {
    public final AbstractBrush brush;
    public final EditorState state;

    public StrokeShape(AbstractBrush brush, EditorState state) {
        this.brush = brush;
        this.state = state;
    }
}
