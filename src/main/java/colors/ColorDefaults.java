package colors;

import app.brush12.AbstractBrush;

/**
 * The color brushes fall back to when they sample a transparent spot, and whether tinting of
 * brush heads is skipped. An instance is also the fallback brush factory of BrushManager, which
 * on its own knows no brush codes.
 */
public class ColorDefaults {
    public static int color = 0xFFFFFFFF;
    public static boolean colorSet;
    public static boolean skipTint;

    public AbstractBrush createRequest(int request) {
        return null;
    }
}
