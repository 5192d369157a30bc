package modifier;

/**
 * The lazy-brush modifier (the stroke trails the finger by a distance): its level, 0 when off.
 */
public class LazySettings {
    public static int level;
}
