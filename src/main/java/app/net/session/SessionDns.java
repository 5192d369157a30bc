/*
 * Resolves host names for a session's HTTP client. The endpoint's host gets its preset address
 * when one is set. Every other host goes through a new DnsResolver.
 */
package app.net.session;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.net.dns.DnsResolver;

import okhttp3.Dns;

public class SessionDns implements Dns {
    public final NetworkSession session;

    public SessionDns(NetworkSession session) {
        this.session = session;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // The preset address is used only when one is set and the host matches session.endpoint.url
        // exactly.
        if (session.endpoint.getAddress() != null && hostname.equals(session.endpoint.url)){
            // The result is a one-element list, so OkHttp tries only that address.
            List<InetAddress> inetAddresses = new ArrayList<>();
            inetAddresses.add(session.endpoint.getAddress());
            return inetAddresses;
        }
        // A new resolver is created for each lookup.
        return new DnsResolver().lookup(hostname);
    }
}
