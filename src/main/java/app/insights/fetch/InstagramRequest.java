/*
 * Prepares and reads HTTP calls to the private API. setHeaders must run before the connection
 * sends, because request properties can only be set before connecting. readResponse then drains
 * whichever stream carries the body into one UTF-8 string. Subclasses add their own request state
 * on top.
 */
package app.insights.fetch;

import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A call to the social network's private API as the signed-in account: the cookies that the
 * sign-in page set, and the app's user agent.
 */
public class InstagramRequest {
    static final String USER_AGENT = "Instagram 10.26.0 Android (21/5.0; 480dpi; 1080x1920; unknown; unknown; unknown; en_US)";

    public void setHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("User-Agent", USER_AGENT);
        // Cookies come from the WebView's shared store for the site, so whatever the sign-in page
        // left there goes along; with none stored, the header is left out.
        String cookies = CookieManager.getInstance().getCookie("https://www.instagram.com");
        if (cookies != null) {
            conn.setRequestProperty("Cookie", cookies);
        }
    }

    /**
     * The body as text. An error status is read from the error stream, so a missing page still
     * gives its text.
     */
    public String readResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request and waits for the status, so no header can be set
        // after this call.
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        // getErrorStream can give null when an error reply has no body, and that reads as an empty
        // string.
        if (in == null) {
            return "";
        }
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = body.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }
}
