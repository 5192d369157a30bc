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
 * Records the timing and byte counts of one call into session.which. Every hook overwrites the
 * previous value, so a retried call keeps the last attempt.
 */
public class TimingEventListener extends EventListener {
    public final NetworkSession session;

    public TimingEventListener(NetworkSession session) {
        this.session = session;
    }

    @Override
    public void callStart(Call httpCall) {
    }

    @Override
    public void dnsStart(Call httpCall, String domainName) {
        this.session.which.dnsStartTime = new Date();
    }

    @Override
    public void dnsEnd(Call httpCall, String domainName, List<InetAddress> inetAddressList) {
        this.session.which.dnsEndTime = new Date();
    }

    @Override
    public void connectStart(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.session.which.connectStartTime = new Date();
        // An unresolved InetSocketAddress has no InetAddress, so the remote address and port stay
        // unset in that case.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            this.session.which.remoteAddress = inetSocketAddress.getAddress().getHostAddress();
            this.session.which.remotePort = inetSocketAddress.getPort();
        }
    }

    @Override
    public void secureConnectStart(Call httpCall) {
        this.session.which.secureConnectStartTime = new Date();
    }

    @Override
    public void secureConnectEnd(Call httpCall, Handshake handshake) {
        this.session.which.secureConnectEndTime = new Date();
    }

    @Override
    public void connectEnd(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.session.which.connectEndTime = new Date();
    }

    @Override
    public void connectFailed(Call httpCall, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioException) {
        this.session.which.connectFailedTime = new Date();
    }

    @Override
    public void connectionAcquired(Call httpCall, Connection connection) {
    }

    @Override
    public void connectionReleased(Call httpCall, Connection connection) {
    }

    @Override
    public void requestHeadersStart(Call httpCall) {
        this.session.which.requestHeadersStartTime = new Date();
    }

    @Override
    public void requestHeadersEnd(Call httpCall, Request httpRequest) {
        // Stores the character length of the string form, which only approximates the header size.
        this.session.which.requestHeaderBytes = httpRequest.headers().toString().length();
    }

    @Override
    public void requestBodyStart(Call httpCall) {
    }

    @Override
    public void requestBodyEnd(Call httpCall, long byteCount) {
        this.session.which.requestBodyEndTime = new Date();
        // The byte count is set only once the body has been fully sent.
        this.session.which.requestBytes = byteCount;
    }

    @Override
    public void requestFailed(Call httpCall, IOException ioException) {
        // A failed request reports zero request bytes, even if part of the body was written.
        this.session.which.requestBytes = 0;
    }

    @Override
    public void responseHeadersStart(Call httpCall) {
        this.session.which.responseHeadersStartTime = new Date();
    }

    @Override
    public void responseHeadersEnd(Call httpCall, Response httpResponse) {
        ResponseBody body = httpResponse.body();
        // Only a positive length is stored. Zero or a negative value leaves any earlier value in
        // place.
        if (body != null && body.contentLength() > 0) {
            session.which.responseContentLength = body.contentLength();
        }
    }

    @Override
    public void responseBodyStart(Call httpCall) {
    }

    @Override
    public void responseBodyEnd(Call httpCall, long byteCount) {
        this.session.which.responseEndTime = new Date();
        this.session.which.responseBytes = byteCount;
    }

    @Override
    public void responseFailed(Call httpCall, IOException ioException) {
        // The end time is set on failure too, but responseBytes is not updated.
        this.session.which.responseEndTime = new Date();
    }

    @Override
    public void callEnd(Call httpCall) {
        // callEnd and callFailed both finish the record, so complete() runs on success and on
        // failure.
        this.session.which.complete();
    }

    @Override
    public void callFailed(Call httpCall, IOException ioException) {
        this.session.which.complete();
    }
}
