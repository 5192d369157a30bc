package callbacks;

/**
 * An item handed to an AcceptCallback.
 */
public class ResultItem {
}
