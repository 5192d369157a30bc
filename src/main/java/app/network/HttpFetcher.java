/*
 * Opens a GET connection to the URL and wraps it, unread, in a NetworkResponse that the caller
 * closes to disconnect.
 */
package app.network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    public NetworkResponse fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        return new NetworkResponse(connection);
    }
}
