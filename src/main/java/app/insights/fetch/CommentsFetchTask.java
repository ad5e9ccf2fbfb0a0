/*
 * Walks every media item in the shared user data and pages through its comments from the Instagram
 * API, tallying one count per commenting user in userData.commenters. Each author is looked up by
 * id with findUser and indexOfUser. A known author gets its count raised, and an unknown one is
 * appended with a count of 1. After each item maxComments is set to a share of 50, and hasComments
 * is set once all items are read. onPostExecute then calls onComplete or onError on the main
 * thread.
 */
package app.insights.fetch;

import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.gson.Media;
import com.rentavo.analyzer.account.gson.Users;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Counts comments per author across every item in userData.medias, adding to
 * userData.commenters without clearing it first.
 */
public class CommentsFetchTask extends AsyncTask<String, String, String>{

    AppConfig dataStore = AppConfig.getInstance();
    CommentsListener listener;
    boolean failed;

    public CommentsFetchTask(CommentsListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            final MediaRequest req = new MediaRequest(dataStore.userData.medias);

            for(int i = 0; i < req.media.size(); i++) {
            // The cursor is reset for each media item, so each item's first request carries no
            // min_id.
            String nextMin = null;

          do {
                final HttpURLConnection conn =
                        (HttpURLConnection) new URL(nextMin == null ? "https://i.instagram.com/api/v1/media/" + req.media.get(i).getId() +"/comments/" :
                                "https://i.instagram.com/api/v1/media/" + req.media.get(i).getId() +"/comments/?min_id=" + nextMin)
                                .openConnection();

                req.setHeaders(conn);

                final String response = req.readResponse(conn);
                final JSONObject parser = new JSONObject(response);
                final JSONArray nodes = parser.getJSONArray("comments");

                for (int j = 0; j < nodes.length(); j++) {
                    final String id = nodes.getJSONObject(j).getJSONObject("user").optString("pk");

                    Users user = findUser(id);

                    if (user != null) {
                        user.setCommentCount(user.getCommentCount() + 1);
                        // findUser has just returned a match, so indexOfUser gives that user's
                        // real position and not its 0 fallback.
                        dataStore.userData.commenters.set(indexOfUser(id), user);
                    }
                    else{
                        Users users = new Users();
                        users.setId(id);
                        users.setUsername(nodes.getJSONObject(j).getJSONObject("user").optString("username"));
                        users.setFullName(nodes.getJSONObject(j).getJSONObject("user").optString("full_name"));
                        users.setPrivate(nodes.getJSONObject(j).getJSONObject("user").optBoolean("is_private"));
                        users.setProfilePicUrl(nodes.getJSONObject(j).getJSONObject("user").optString("profile_pic_url"));
                        users.setType(AppConfig.TYPE_MOVIE);
                        users.setCommentCount(1);
                        dataStore.userData.commenters.add(users);
                    }
                }

                // optString gives "" when next_min_id is absent and "null" for a JSON null.
                // Neither contains the marker text, so paging continues only while the cursor
                // contains cached_comments_cursor.
                nextMin = parser.optString("next_min_id");
                conn.disconnect();

          } while (nextMin != null && nextMin.contains("cached_comments_cursor"));

            // Progress is scaled to 50. With 4 media items, finishing the second gives (2*50)/4 =
            // 25, and the last item always gives 50. Multiplying before dividing keeps integer
            // division from dropping it to 0.
            dataStore.userData.maxComments = ((i+1) * 50) / req.media.size();

            }

            // Not reached if any request or parse throws, so hasComments becomes true only after
            // every item was read.
            dataStore.userData.hasComments = true;

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    /**
     * Linear scan by id that returns the first match, or null. It runs once per comment, over the
     * whole commenters list.
     */
    public Users findUser(String id){

        for(int i = 0; i < dataStore.userData.commenters.size(); i++){
            if(dataStore.userData.commenters.get(i).getId().equals(id)){
                return dataStore.userData.commenters.get(i);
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
     * Returns 0, not -1, when no id matches, so a caller must first confirm that the user exists.
     */
    public int indexOfUser(String id){
        for(int i = 0; i < dataStore.userData.commenters.size(); i++){
            if(dataStore.userData.commenters.get(i).getId().equals(id)){
                return i;
            }
        }
        return 0;
    }

    public class MediaRequest extends InstagramRequest {
        public ArrayList<Media> media;

        public MediaRequest(final ArrayList<Media> media) {
            this.media = media;
        }
    }

    public interface CommentsListener {
        void onComplete();
        void onError();
    }
}
