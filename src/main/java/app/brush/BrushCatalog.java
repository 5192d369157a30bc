package app.brush;

import android.content.res.Resources;

import java.util.List;

import brush3.Brush;

/**
 * The process-wide catalog of pens, erasers and shape tools; BrushPresets fills it once on first
 * use.
 */
public class BrushCatalog {
    public static volatile BrushCatalog instance;
    public List<Brush> allBrushes;
    public List<Brush> penBrushes;
    public List<Brush> eraserBrushes;
    public List<Brush> shapeBrushes;
    public BrushCatalogAdapter adapter;

    /**
     * dp to px, rounded half up.
     */
    public static int dp(Resources resources, float dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5F);
    }
}
