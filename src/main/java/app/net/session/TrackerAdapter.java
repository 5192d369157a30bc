/*
 * Wraps a request tracker handle as a ProgressListener. ProgressRequestBody casts its listener
 * back to this type to reach the handle.
 */
package app.net.session;

import app.net.progress.ProgressListener;
import app.net.tracker.RequestTracker;

public class TrackerAdapter implements ProgressListener {
    public final RequestTracker.TrackerHandle handle;

    public TrackerAdapter(NetworkSession session, RequestTracker.TrackerHandle handle) {
        this.handle = handle;
    }
}
