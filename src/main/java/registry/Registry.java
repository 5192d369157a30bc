/*
 * Shares one process-wide list of request interceptors. Copy-on-write lets readers iterate while
 * others add or remove entries.
 */
package registry;

import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    public static final CopyOnWriteArrayList<RequestInterceptor> listeners = new CopyOnWriteArrayList<>();
}
