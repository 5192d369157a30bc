/*
 * Groups preset, custom, recent and history brush lists with a selector behind one shared static
 * instance, and converts dp to pixels, adding 0.5 to round.
 */
package brush3;

import android.content.res.Resources;

import java.util.List;

public class BrushSet {
    public static volatile BrushSet instance;
    public List<Brush> customBrushes;
    public List<Brush> recentBrushes;
    public List<Brush> presets;
    public List<Brush> history;
    public BrushSelector selector;

    public static int dpToPx(Resources res, float dp) {
        float density = res.getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

}
