/*
 * Checks host names for TLS connections by passing each decision to the platform's default
 * verifier. That verifier is read once, when the class loads, so later changes to the default are
 * not seen here.
 */
package app.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AcceptAllHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        //Defer to the platform's host name verification
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
