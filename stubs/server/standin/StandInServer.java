// Stand-in for the outside servers the app talks to: the social network's private API and
// profile pages, the ad server with its logo folder, and the app store's pages. Every answer is
// computed from one JSON data file (its format is in the README), read anew for each request.
// Runs and tests only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    private final Path dataFile;
    private final HttpServer server;

    private StandInServer(Path dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves the data file and sends the app's http and https calls here.
     */
    public static StandInServer start(Path dataFile) throws IOException {
        StandInServer standIn = new StandInServer(dataFile);
        Redirect.install(standIn.server.getAddress().getPort());
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String[] part = path.split("/");
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (path.startsWith("/i.instagram.com/") && (cookie == null || !cookie.contains("sessionid="))) {
                status = 403;
                body = json(new JSONObject().put("message", "login_required"));
            } else if (path.matches("/i\\.instagram\\.com/api/v1/users/[^/]+/info/")) {
                JSONObject user = profile(data, part[5]);
                status = user == null ? 404 : 200;
                body = json(new JSONObject().put("user", user));
            } else if (path.matches("/i\\.instagram\\.com/api/v1/friendships/[^/]+/(followers|following)/")) {
                // The user id in the path is ignored, so every user's followers or following list
                // is the account's list from the data file, unlike the real API, which answers for
                // the user named in the path.
                JSONArray pks = data.optJSONArray(part[6]);
                JSONArray users = new JSONArray();
                for (int i = 0; pks != null && i < pks.length(); i++) {
                    users.put(user(data, pks.getString(i)));
                }
                body = json(page(data, users, "users", query.get("max_id"), "next_max_id", ""));
            } else if (path.matches("/i\\.instagram\\.com/api/v1/feed/user/[^/]+/")) {
                // The user id in the path is ignored here too, so every feed is the account's
                // posts, unlike the real API, which returns the named user's own posts.
                body = json(page(data, feed(data), "items", query.get("max_id"), "next_max_id", ""));
            } else if (path.matches("/i\\.instagram\\.com/api/v1/media/[^/]+/likers/")) {
                JSONArray likers = new JSONArray();
                JSONArray pks = post(data, part[5]).optJSONArray("likers");
                for (int i = 0; pks != null && i < pks.length(); i++) {
                    likers.put(user(data, pks.getString(i)));
                }
                body = json(new JSONObject().put("users", likers).put("user_count", likers.length()));
            } else if (path.matches("/i\\.instagram\\.com/api/v1/media/[^/]+/comments/")) {
                JSONArray comments = new JSONArray();
                JSONArray given = post(data, part[5]).optJSONArray("comments");
                for (int i = 0; given != null && i < given.length(); i++) {
                    JSONObject comment = given.getJSONObject(i);
                    // Comment pks are built from the media id and the comment's position, so the
                    // first comment on media 123 gets 123_0, rather than an id handed out by the
                    // service.
                    comments.put(new JSONObject().put("pk", part[5] + "_" + i).put("text", comment.optString("text"))
                            .put("user", user(data, comment.getString("user"))));
                }
                body = json(page(data, comments, "comments", query.get("min_id"), "next_min_id", "cached_comments_cursor_"));
            } else if (path.startsWith("/www.instagram.com/")) {
                JSONObject user = byUsername(data, part[2]);
                status = user == null || user.optBoolean("gone") ? 404 : 200;
                body = (status == 404 ? "<html><body><h2>Sorry, this page isn't available.</h2></body></html>"
                        : "<html><body><h2>" + user.getString("username") + "</h2></body></html>").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/localhost/ads/") && exchange.getRequestMethod().equals("POST")) {
                body = json(ads(data, form(read(exchange.getRequestBody())).get("app")));
            } else if (path.startsWith("/localhost/logos/")) {
                String logo = data.optJSONObject("logos") == null ? null : data.getJSONObject("logos").optString(part[3], null);
                status = logo == null ? 404 : 200;
                body = logo == null ? new byte[0] : Base64.getDecoder().decode(logo);
            } else if (path.equals("/play.google.com/store/apps/details")) {
                JSONArray listed = data.optJSONArray("store");
                status = 404;
                for (int i = 0; listed != null && i < listed.length(); i++) {
                    if (listed.getString(i).equals(query.get("id"))) {
                        status = 200;
                    }
                }
                // The body holds only the requested id, unlike a real store page, so listed and
                // unlisted apps differ only in the status.
                body = ("<html><body>" + query.get("id") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = new byte[0];
            }
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject profile(JSONObject data, String pk) throws JSONException {
        JSONObject account = data.getJSONObject("account");
        if (!account.getString("pk").equals(pk)) {
            return null;
        }
        JSONObject user = new JSONObject().put("pk", pk).put("username", account.getString("username"))
                .put("full_name", account.optString("full_name"))
                .put("follower_count", count(data, "followers")).put("following_count", count(data, "following"))
                .put("media_count", count(data, "posts"));
        if (account.has("picture")) {
            user.put("hd_profile_pic_url_info", new JSONObject().put("url", account.getString("picture")));
        }
        return user;
    }

    private static int count(JSONObject data, String list) {
        return data.optJSONArray(list) == null ? 0 : data.optJSONArray(list).length();
    }

    /**
     * One page of page_size entries from the cursor on; the next cursor is the index that
     * follows, behind the prefix, or on the last page JSON null, or none where the data's
     * last_cursor is "absent".
     */
    private static JSONObject page(JSONObject data, JSONArray all, String key, String cursor, String cursorKey,
            String prefix) throws JSONException {
        int size = data.optInt("page_size", 50);
        int from = cursor == null ? 0 : Integer.parseInt(cursor.substring(prefix.length()));
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(from + size, all.length()); i++) {
            page.put(all.get(i));
        }
        return new JSONObject().put(key, page)
                .put(cursorKey, from + size < all.length() ? prefix + (from + size)
                        : data.optString("last_cursor").equals("absent") ? null : JSONObject.NULL);
    }

    private static JSONArray feed(JSONObject data) throws JSONException {
        JSONArray items = new JSONArray();
        JSONArray posts = data.optJSONArray("posts");
        for (int i = 0; posts != null && i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            // Each item carries a single image candidate with just a url, where the real feed
            // lists several sizes with width and height.
            items.put(new JSONObject().put("id", post.getString("id")).put("taken_at", post.optLong("taken_at"))
                    .put("like_count", post.optJSONArray("likers") == null ? 0 : post.getJSONArray("likers").length())
                    .put("comment_count", post.optJSONArray("comments") == null ? 0 : post.getJSONArray("comments").length())
                    .put("image_versions2", new JSONObject().put("candidates",
                            new JSONArray().put(new JSONObject().put("url", post.optString("thumbnail"))))));
        }
        return items;
    }

    private static JSONObject post(JSONObject data, String id) throws JSONException {
        JSONArray posts = data.optJSONArray("posts");
        for (int i = 0; posts != null && i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("id").equals(id)) {
                return posts.getJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private static JSONObject user(JSONObject data, String pk) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("pk").equals(pk)) {
                return new JSONObject().put("pk", pk).put("username", user.getString("username"))
                        .put("full_name", user.optString("full_name")).put("is_private", user.optBoolean("is_private"))
                        .put("profile_pic_url", user.optString("profile_pic_url"));
            }
        }
        throw new JSONException("no user " + pk);
    }

    private static JSONObject byUsername(JSONObject data, String username) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equals(username)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The ad settings of the asking app: its ad ids first, then one entry per promoted app, keyed
     * by the list it belongs to (ads, int or ntv_big).
     */
    private static JSONObject ads(JSONObject data, String app) throws JSONException {
        JSONArray entries = new JSONArray();
        JSONObject ads = data.optJSONObject("ads") == null ? null : data.getJSONObject("ads").optJSONObject(app);
        if (ads != null) {
            entries.put(ads.getJSONObject("ids"));
            JSONArray apps = ads.optJSONArray("apps");
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject promoted = apps.getJSONObject(i);
                entries.put(new JSONObject().put(promoted.getString("list"), 1)
                        .put("logo", promoted.getString("logo")).put("package", promoted.getString("package")));
            }
        }
        return new JSONObject().put("data", entries);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    private static byte[] json(JSONObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
