package magic.movement.fakeidpancard.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the ad-links server. request blocks, so callers run it off the UI thread.
 */
public class AdApiClient {

    /**
     * The server's address; the default is the stand-in in stubs/ad-server on this machine.
     */
    public static String baseUrl = "http://localhost:8000";

    public interface AdResponseListener {
        void onSuccess(int statusCode, String response);

        void onFailure(int statusCode, String errorResponse);
    }

    /**
     * Sends params as the body of a POST when post is true, else a GET. A 2xx answer goes to
     * onSuccess; any other, or status 0 when the server can't be reached, to onFailure.
     */
    public static void request(String params, String path, boolean post, AdResponseListener listener) {
        int status = 0;
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            if (post) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            body = in == null ? "" : read(in);
        } catch (IOException e) {
            body = String.valueOf(e);
        }
        if (status >= 200 && status < 300) {
            listener.onSuccess(status, body);
        } else {
            listener.onFailure(status, body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
