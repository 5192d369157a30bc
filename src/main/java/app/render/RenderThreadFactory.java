/*
 * Thread factory that names every thread it creates starry-render.
 */
package app.render;

import java.util.concurrent.ThreadFactory;

public final class RenderThreadFactory implements ThreadFactory {
    public static final RenderThreadFactory INSTANCE = new RenderThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "starry-render");
    }
}
