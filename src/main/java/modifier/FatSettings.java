package modifier;

/**
 * The fat-line modifier (strokes widened by a magnitude): its level, 0 when off.
 */
public class FatSettings {
    public static int level;
}
