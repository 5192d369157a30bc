/*
 * Holds one static AtomicInteger, starting at zero, that any thread can read and advance
 * atomically.
 */
package app.ids;

import java.util.concurrent.atomic.AtomicInteger;

public class IdSource {
    public static AtomicInteger nextId = new AtomicInteger(0);
}
