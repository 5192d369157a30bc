/*
 * Wraps a request body so that each chunk written during upload is counted and reported. writeTo
 * sends the inner body through a buffered ProgressSink. After each write, the sink posts a task
 * through ThreadUtils.post. That task reaches the tracked request via the listener, which must be
 * a TrackerAdapter. If the holder's request is cancelled, the task marks the tracked request
 * cancelled and cancels the session's OkHttp call. Otherwise it passes the running byte count and
 * totalLength to the request's reporter. Length and media type come from the wrapped body.
 */
package app.net.session;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

import app.net.progress.ProgressListener;
import app.net.progress.ProgressOptions;
import app.net.report.ProgressReporter;
import app.net.tracker.ActiveRequest;
import app.net.tracker.RequestHolder;
import app.net.tracker.RequestTracker;
import app.net.tracker.TrackedRequest;
import app.net.util.ThreadUtils;
import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public final class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener listener;
    /**
     * This is the total given to the reporter, supplied by the caller separately from
     * body.contentLength().
     */
    public final long totalLength;

    public ProgressRequestBody(RequestBody body, ProgressListener listener, long totalLength, ProgressOptions options) {
        this.body = body;
        this.listener = listener;
        this.totalLength = totalLength;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Sink progressSink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);
        body.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through ProgressSink before returning. Without
        // it they would be neither written nor counted.
        bufferedSink.flush();
    }

    public final class ProgressSink extends ForwardingSink {
        /**
         * Running count of bytes passed to the delegate. The posted tasks read it when they run.
         */
        public int bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            if (listener == null) {
                super.write(source, byteCount);
                return;
            }

            // Bytes are counted only after the delegate accepts them, so a write that throws adds
            // nothing.
            super.write(source, byteCount);

            bytesWritten += byteCount;

            if (listener != null) {
                ThreadUtils.post(new Runnable() {
                    // Cancels the call if the request was cancelled, otherwise reports the upload progress.
                    @Override
                    public void run() {
                        ProgressRequestBody requestBody = ProgressRequestBody.this;
                        // The count is read when the task runs, not when it was posted, so it can
                        // already include later writes.
                        long written = ProgressSink.this.bytesWritten;
                        long total = requestBody.totalLength;
                        // Without a tracker handle the task does nothing.
                        RequestTracker.TrackerHandle handle = ((TrackerAdapter) requestBody.listener).handle;
                        if (handle != null) {
                            TrackedRequest trackedRequest = (TrackedRequest) handle;
                            ActiveRequest holderRequest = ((RequestHolder) trackedRequest.holder).request;
                            boolean cancelled = holderRequest.state.cancelled;
                            // This evaluates to cancelled in every case. When not cancelled, both
                            // branches give false; when cancelled, the condition picks cancelled,
                            // which is true.
                            if (!cancelled && holderRequest.info.result != null ? false : cancelled) {
                                ActiveRequest request = trackedRequest.request;
                                request.state.cancelled = true;
                                RequestTracker tracker = request.tracker;
                                if (tracker != null) {
                                    NetworkSession session = (NetworkSession) tracker;
                                    // The session is locked while its call is read and cancelled,
                                    // and a call already cancelled is left alone.
                                    synchronized (session) {
                                        Call call = session.call;
                                        if (call != null && !call.isCanceled()) {
                                            session.call.cancel();
                                        }
                                    }
                                }
                            } else {
                                ProgressReporter reporter = trackedRequest.reporter;
                                if (reporter != null) {
                                    // For example, after two 8192-byte writes with totalLength
                                    // 20000, the reporter gets (16384, 20000).
                                    reporter.onProgress(written, total);
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
