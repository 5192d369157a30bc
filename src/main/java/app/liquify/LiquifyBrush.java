package app.liquify;

import brush3.Brush;

/**
 * A liquify tool: it moves pixels instead of painting them. mode 0 pushes along the drag, 1
 * bloats and 2 swirls; strength is a percent.
 */
public class LiquifyBrush extends Brush {
    public final int mode;
    public int strength = 50;
    /** Set while the liquify tool is the current brush (EditActivityCallback). */
    public boolean flipped;

    public LiquifyBrush(int minSize, int maxSize, int icon, String name, int mode) {
        super(minSize, maxSize, icon, name);
        this.mode = mode;
    }

    /**
     * Liquify has no color.
     */
    @Override
    public void paintAt(int color) {
    }
}
