/*
 * Builds an application/x-www-form-urlencoded body from the stored pairs, writes it and returns
 * the reply through the inherited readResponse. setParams must come before post, because post
 * walks that list.
 */
package app.insights.fetch;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A form POST: the parameters go URL-encoded in the body, and the answer comes back as text.
 */
public class PostRequest extends InstagramRequest {
    private List<NameValuePair> params;

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public String post(String url) throws Exception {
        StringBuilder form = new StringBuilder();
        for (NameValuePair param : params) {
            // An ampersand goes before every pair but the first, so name=a and age=3 give
            // name=a&age=3.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body opens the connection, so the headers must be set by this point; the
        // stream closes before the reply is read.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try {
            return readResponse(conn);
        } finally {
            // The connection is released even when reading the reply throws.
            conn.disconnect();
        }
    }
}
