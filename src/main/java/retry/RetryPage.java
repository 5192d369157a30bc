package retry;

/**
 * A page that shows a failure with a retry button (ClickHandler kind 15 calls retry()).
 */
public interface RetryPage {
    int DEFAULT_FLAG = 0;

    void retry();
}
