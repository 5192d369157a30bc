package share;

/**
 * Receives the events of a share.
 */
public interface ShareCallback {
    void onEvent(ShareEvent event);
}
