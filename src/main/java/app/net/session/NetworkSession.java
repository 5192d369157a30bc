package app.net.session;

import java.net.InetAddress;
import java.util.Date;

import app.net.tracker.RequestTracker;
import okhttp3.Call;

/**
 * One HTTP exchange: the endpoint it goes to (SessionDns resolves its host to the preset address),
 * the running call (ProgressRequestBody cancels it under this object's lock), and the timings and
 * byte counts that TimingEventListener records.
 */
public final class NetworkSession implements RequestTracker {
    public final Endpoint endpoint;
    public final Metrics metrics = new Metrics();
    public Call call;

    public NetworkSession(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    /** The host a request goes to and, when known in advance, the address to connect to. */
    public static final class Endpoint {
        public final String url;
        private final InetAddress address;

        public Endpoint(String url, InetAddress address) {
            this.url = url;
            this.address = address;
        }

        public InetAddress getAddress() {
            return address;
        }
    }

    /** Times and sizes of one call; complete() stamps its end. */
    public static final class Metrics {
        public Date dnsStartTime;
        public Date dnsEndTime;
        public Date connectStartTime;
        public Date connectEndTime;
        public Date connectFailedTime;
        public Date secureConnectStartTime;
        public Date secureConnectEndTime;
        public Date requestHeadersStartTime;
        public Date requestBodyEndTime;
        public Date responseHeadersStartTime;
        public Date responseEndTime;
        public Date endTime;
        public String remoteAddress;
        public int remotePort;
        public long requestHeaderBytes;
        public long requestBytes;
        public long responseContentLength;
        public long responseBytes;

        public void complete() {
            endTime = new Date();
        }
    }
}
