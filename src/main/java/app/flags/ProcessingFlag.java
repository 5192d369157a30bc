/*
 * Holds one static, mutable AtomicBoolean flag shared across the process, starting false.
 */
package app.flags;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessingFlag {
    public static AtomicBoolean active = new AtomicBoolean(false);

}
