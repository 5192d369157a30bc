package util;

/**
 * Work that runs when its trigger fires: a Trigger posted as an app.dialog4.DeferredRunnable (the
 * default kind) calls handle() on its owner.
 */
public abstract class CallbackHost {
    public abstract void handle();

    /** Posted to run the owner's handle() later. */
    public static final class Trigger {
        public final CallbackHost owner;

        public Trigger(CallbackHost owner) {
            this.owner = owner;
        }
    }
}
