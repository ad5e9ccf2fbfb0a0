/*
 * Runs off the main thread in two phases. First it pages through the account's feed, following
 * next_max_id until the server gives none, and collects each post's id, thumbnail and counts into
 * a FeedRequest. Then it publishes that list and asks the likers endpoint of each post in turn.
 * Both phases write to the AppConfig singleton's userData, which the UI reads while maxLikes
 * rises. Any exception ends the run and sets failed, and onPostExecute then reports to the
 * listener on the main thread.
 */
package app.insights.fetch;

import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.gson.Media;
import com.rentavo.analyzer.account.gson.Users;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads every post of the account into userData.medias, then counts likes per user across them
 * into userData.likers, adding to it without clearing it first.
 */
public class LikesFetchTask extends AsyncTask<String, String, String> {

    /**
     * The shared store the screens read; this task writes medias, likers, maxLikes and hasLikes
     * into it.
     */
    AppConfig dataStore = AppConfig.getInstance();
    LikesListener listener;
    /**
     * Written on the worker thread in doInBackground and read in onPostExecute; AsyncTask orders
     * those two steps, so the read sees the write.
     */
    boolean failed;

    public LikesFetchTask(LikesListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // One FeedRequest carries the user id, the cookie headers and the growing post list
            // across every page.
            final FeedRequest req = new FeedRequest(App.getUserId());
            String nextMax = null;

            do {
                // The first page goes without max_id; each later page passes the cursor that the
                // previous page returned.
                final HttpURLConnection conn =
                        (HttpURLConnection) new URL(nextMax == null ? "https://i.instagram.com/api/v1/feed/user/" + req.userId + "/" :
                                "https://i.instagram.com/api/v1/feed/user/" + req.userId + "/?max_id=" + nextMax)
                                .openConnection();

                req.setHeaders(conn);

                // A body that is not JSON or has no items, such as an error page, throws here and
                // fails the whole task.
                final JSONObject parser = new JSONObject(req.readResponse(conn));
                final JSONArray items = parser.getJSONArray("items");

                for (int i = 0; i < items.length(); i++) {
                    final JSONObject item = items.getJSONObject(i);
                    Media media = new Media();
                    media.setId(item.optString("id"));
                    // Only the first image candidate is kept as the thumbnail; a post without
                    // image_versions2 throws and fails the run.
                    media.setThumbnailUrl(item.getJSONObject("image_versions2").getJSONArray("candidates")
                            .getJSONObject(0).optString("url"));
                    media.setLikeCount(item.optInt("like_count"));
                    media.setCommentCount(item.optInt("comment_count"));
                    media.setCreatedAt(item.optLong("taken_at"));
                    media.setType(AppConfig.TYPE_MOVIE);
                    req.media.add(media);
                }

                // The last page has no next_max_id, or a JSON null one.
                nextMax = parser.isNull("next_max_id") ? null : parser.getString("next_max_id");
                conn.disconnect();

            } while (nextMax != null);

            // The list is published only after every page has loaded, and it replaces the earlier
            // list instead of merging with it.
            dataStore.userData.medias = req.media;

            for (int i = 0; i < req.media.size(); i++) {
                final HttpURLConnection conn =
                        (HttpURLConnection) new URL("https://i.instagram.com/api/v1/media/" + req.media.get(i).getId() + "/likers/")
                                .openConnection();

                req.setHeaders(conn);

                // One request per post; only the users array of that single response is counted.
                final JSONArray nodes = new JSONObject(req.readResponse(conn)).getJSONArray("users");

                // Likers are matched by pk: a known one has its count raised, a new one is added
                // with count 1.
                for (int j = 0; j < nodes.length(); j++) {
                    // pk is read as text, so findUser compares strings, and a missing pk gives an
                    // empty id.
                    final String id = nodes.getJSONObject(j).optString("pk");

                    Users user = findUser(id);

                    if (user != null) {
                        // A person who liked several posts only gains count; the name and picture
                        // from the first sighting stay.
                        user.setLikeCount(user.getLikeCount() + 1);
                    } else {
                        Users users = new Users();
                        users.setId(id);
                        users.setUsername(nodes.getJSONObject(j).optString("username"));
                        users.setFullName(nodes.getJSONObject(j).optString("full_name"));
                        users.setPrivate(nodes.getJSONObject(j).optBoolean("is_private"));
                        users.setProfilePicUrl(nodes.getJSONObject(j).optString("profile_pic_url"));
                        users.setType(AppConfig.TYPE_MOVIE);
                        users.setLikeCount(1);
                        dataStore.userData.likers.add(users);
                    }
                }
                // Progress is set next, after each post: with 4 posts, index 0 gives 50/4 = 12 by
                // integer division, and the last gives 200/4 = 50.
                conn.disconnect();

                // Progress spans 0 to 50, like the comments task's.
                dataStore.userData.maxLikes = ((i + 1) * 50) / req.media.size();
            }

            // Set only once every post's likers were read; after a failure it keeps its earlier
            // value.
            dataStore.userData.hasLikes = true;

        } catch (Exception e) {
            // Any failure, network or JSON, stops both phases at once; likers already added and a
            // media list already published stay in userData.
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    /**
     * Scans all likers in order and returns the first whose id matches, so each new liker costs a
     * full pass over the list.
     */
    public Users findUser(String id) {
        for (int i = 0; i < dataStore.userData.likers.size(); i++) {
            if (dataStore.userData.likers.get(i).getId().equals(id)) {
                return dataStore.userData.likers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Either callback comes here, on the main thread, and only one of them.
        if (failed) {
            listener.onError();
        } else {
            listener.onComplete();
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to its task.
     */
    public class FeedRequest extends InstagramRequest {
        public String userId;
        public ArrayList<Media> media = new ArrayList<>();

        public FeedRequest(final String userId) {
            this.userId = userId;
        }
    }

    public interface LikesListener {
        void onComplete();
        void onError();
    }
}
