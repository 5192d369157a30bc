package share;

/**
 * One share outcome reported to a ShareCallback: its kind and the two texts that go with it.
 */
public class ShareEvent {
    public final int type;
    public final String platform;
    public final String message;

    public ShareEvent(int type, String platform, String message) {
        this.type = type;
        this.platform = platform;
        this.message = message;
    }
}
