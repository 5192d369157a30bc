/*
 * Hooks one OkHttp call's lifecycle into a session. Each event writes a Date or a count into
 * session.metrics, and callEnd or callFailed then finalises the record with metrics.complete().
 */
package app.net.session;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Records the timing and byte counts of one call into session.metrics. Every hook overwrites the
 * previous value, so a retried call keeps the last attempt.
 */
public class TimingEventListener extends EventListener {
    /**
     * Every hook writes into this session's metrics object.
     */
    public final NetworkSession session;

    public TimingEventListener(NetworkSession session) {
        this.session = session;
    }

    /**
     * No start time is taken here; the first timestamp comes from dnsStart.
     */
    @Override
    public void callStart(Call httpCall) {
    }

    /**
     * OkHttp skips DNS and connect events when it reuses a pooled connection, so those fields are
     * then left unset for this call.
     */
    @Override
    public void dnsStart(Call httpCall, String domainName) {
        this.session.metrics.dnsStartTime = new Date();
    }

    @Override
    public void dnsEnd(Call httpCall, String domainName, List<InetAddress> inetAddressList) {
        this.session.metrics.dnsEndTime = new Date();
    }

    @Override
    public void connectStart(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.session.metrics.connectStartTime = new Date();
        // The socket address can be unresolved, so remoteAddress and remotePort are written only
        // when an InetAddress exists.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            this.session.metrics.remoteAddress = inetSocketAddress.getAddress().getHostAddress();
            this.session.metrics.remotePort = inetSocketAddress.getPort();
        }
    }

    /**
     * Only HTTPS connections fire the secure-connect events.
     */
    @Override
    public void secureConnectStart(Call httpCall) {
        this.session.metrics.secureConnectStartTime = new Date();
    }

    @Override
    public void secureConnectEnd(Call httpCall, Handshake handshake) {
        this.session.metrics.secureConnectEndTime = new Date();
    }

    @Override
    public void connectEnd(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.session.metrics.connectEndTime = new Date();
    }

    @Override
    public void connectFailed(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioException) {
        // A failed route gets no connectEnd. If a later route succeeds, its connect events
        // overwrite the start time.
        this.session.metrics.connectFailedTime = new Date();
    }

    @Override
    public void connectionAcquired(Call httpCall, Connection connection) {
    }

    @Override
    public void connectionReleased(Call httpCall, Connection connection) {
    }

    @Override
    public void requestHeadersStart(Call httpCall) {
        this.session.metrics.requestHeadersStartTime = new Date();
    }

    @Override
    public void requestHeadersEnd(Call httpCall, Request httpRequest) {
        // This is the character length of the headers' string form, not the encoded size sent on
        // the wire.
        this.session.metrics.requestHeaderBytes = httpRequest.headers().toString().length();
    }

    @Override
    public void requestBodyStart(Call httpCall) {
    }

    @Override
    public void requestBodyEnd(Call httpCall, long byteCount) {
        this.session.metrics.requestBodyEndTime = new Date();
        // byteCount is the number of request body bytes OkHttp reports as written.
        this.session.metrics.requestBytes = byteCount;
    }

    @Override
    public void requestFailed(Call httpCall, IOException ioException) {
        // A failed request records zero request bytes.
        this.session.metrics.requestBytes = 0;
    }

    @Override
    public void responseHeadersStart(Call httpCall) {
        this.session.metrics.responseHeadersStartTime = new Date();
    }

    @Override
    public void responseHeadersEnd(Call httpCall, Response httpResponse) {
        ResponseBody body = httpResponse.body();
        // contentLength is -1 when unknown, so only a positive length is stored; unknown or empty
        // bodies leave the field as it was.
        if (body != null && body.contentLength() > 0) {
            session.metrics.responseContentLength = body.contentLength();
        }
    }

    @Override
    public void responseBodyStart(Call httpCall) {
    }

    @Override
    public void responseBodyEnd(Call httpCall, long byteCount) {
        this.session.metrics.responseEndTime = new Date();
        // byteCount is the number of response body bytes actually read.
        this.session.metrics.responseBytes = byteCount;
    }

    @Override
    public void responseFailed(Call httpCall, IOException ioException) {
        // A failed response still gets an end time, but no byte count.
        this.session.metrics.responseEndTime = new Date();
    }

    @Override
    public void callEnd(Call httpCall) {
        // complete() runs on both the success and failure endings of the call.
        this.session.metrics.complete();
    }

    @Override
    public void callFailed(Call httpCall, IOException ioException) {
        this.session.metrics.complete();
    }
}
