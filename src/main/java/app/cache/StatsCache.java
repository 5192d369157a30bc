/*
 * Keeps a short text summary of request statistics for each URL in a synchronized map capped at
 * 100 entries; Holder.INSTANCE is the shared instance.
 */
package app.cache;

import anet.channel.util.StringUtils;

import java.util.Collections;
import java.util.Map;

import anet.channel.statist.RequestStatistic;

public class StatsCache {

    public Map<String, String> entries;

    public StatsCache(LruStringMap map) {
        // Each instance builds its own LruStringMap and wraps it with synchronizedMap, so each
        // single put or get locks the map.
        entries = Collections.synchronizedMap(new LruStringMap(this));
    }

    public static class Holder {
        public static StatsCache INSTANCE = new StatsCache(null);
    }

    public void putStats(String url, RequestStatistic stats) {
        // URLs that StringUtils.isBlank rejects are not recorded.
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Example: oneWayTime 120 and totalSize 2048 store {"oneWayTime" : 120, "totalSize" :
        // 2048}; a later put for the same URL replaces it.
        StringBuilder append = new StringBuilder(48).append("{\"oneWayTime\" : ").append(stats.oneWayTime).append(", \"totalSize\" : ").append(stats.totalSize).append("}");
        entries.put(url, append.toString());
    }

}
