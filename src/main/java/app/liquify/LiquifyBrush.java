package app.liquify;

import stroke.TaperedStroke;

/**
 * A liquify tool: it moves pixels instead of painting them. mode 0 pushes along the drag, 1
 * bloats and 2 swirls; strength is a percent.
 */
public class LiquifyBrush extends TaperedStroke {
    public int strength = 50;

    /** A TaperedStroke, as EditActivityCallback takes the liquify brush: the stroke performer warps with it (PaintRenderer). */
    public LiquifyBrush(int minSize, int maxSize, int icon, String name, int mode) {
        super(minSize, maxSize, icon, name, mode);
    }

    /**
     * Liquify has no color.
     */
    @Override
    public void paintAt(int color) {
    }
}
