/*
 * Wraps an opened HttpURLConnection. readBody returns null for success and turns any other
 * response into a readable error message, and close disconnects the connection.
 */
package app.network;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import app.util.Logger;

public class NetworkResponse implements Closeable {

    public final HttpURLConnection connection;

    public NetworkResponse(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Reads the error body of a failed request.
     *
     * @return null for a 2xx response, otherwise a message with the URL, the response code and the error body.
     */
    public String readBody() {
        boolean isSuccess;
        try {
            // getResponseCode can throw an IOException, which counts as a failure.
            isSuccess = (connection.getResponseCode() / 100) == 2;
        } catch (IOException e) {
            isSuccess = false;
        }

        if (isSuccess) {
            return null;
        } else {
            try {
                // getResponseCode is asked again here, and if it throws now, the catch below
                // returns the exception message instead.
                StringBuilder error = new StringBuilder("Unable to fetch ").append(connection.getURL()).append(". Failed with ").append(connection.getResponseCode()).append("\n");

                InputStream rawErrorStream = connection.getErrorStream();
                if (rawErrorStream == null) {
                    // Without an error body the message holds only the URL, the code and a
                    // trailing newline.
                    return error.toString();
                }
                BufferedReader errorStream = new BufferedReader(new InputStreamReader(rawErrorStream));
                try {
                    StringBuilder errorBuilder = new StringBuilder();
                    String line;
                    while ((line = errorStream.readLine()) != null) {
                        // Each line gets a newline back, since readLine drops the original line
                        // endings.
                        errorBuilder.append(line).append('\n');
                    }
                    error.append(errorBuilder.toString());
                } finally {
                    try {
                        errorStream.close();
                    } catch (Exception ignored) {
                    }
                }

                return error.toString();
            } catch (IOException e) {
                Logger.logOnceWithError("get error failed ", e);
                return e.getMessage();
            }
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
