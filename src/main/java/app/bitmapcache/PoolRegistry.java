/*
 * Hands out one lazily created PoolRegistry through getInstance, which holds a Sizeable sizer for
 * callers to set and read.
 */
package app.bitmapcache;

public class PoolRegistry {
    public static PoolRegistry instance;
    public Sizeable sizer;
    public static PoolRegistry getInstance() {
        if (PoolRegistry.instance == null) {
            PoolRegistry.instance = new PoolRegistry();
        }
        return instance;
    }
    public interface Sizeable {
        int getSize();
    }
}
