package app.liquify;

/**
 * The catalog's correction pen: the push (mode 0) liquify tool.
 */
public class CorrectPen extends LiquifyBrush {
    public CorrectPen(int minSize, int maxSize, int icon, String name) {
        super(minSize, maxSize, icon, name, 0);
    }
}
