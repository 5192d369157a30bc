package app.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** Insertion-ordered map that keeps at most 100 entries, dropping the oldest. */
public class LruStringMap extends LinkedHashMap<String, String> {
    public LruStringMap(StatsCache cache) {
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, String> entry) {
        // LinkedHashMap calls this after every put, so the 101st distinct key evicts the oldest
        // one.
        return size() > 100;
    }
}
