/*
 * Fetches the logged-in user's profile from the Instagram users info endpoint. It copies the
 * counts, names and HD picture URL into the shared user data. onPostExecute then reports to the
 * ProfileListener on the main thread.
 */
package app.insights.fetch;

import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.app.App;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ProfileInfoTask extends AsyncTask<String, String, String> {

    AppConfig dataStore = AppConfig.getInstance();
    ProfileListener listener;
    boolean failed;

    public ProfileInfoTask(ProfileListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // The path id comes from App.getUserId.
            final ProfileRequest req = new ProfileRequest(App.getUserId());

            final HttpURLConnection conn =
                    (HttpURLConnection) new URL("https://i.instagram.com/api/v1/users/" +req.userId +"/info/")
                            .openConnection();

            req.setHeaders(conn);

            final String response = req.readResponse(conn);

            final JSONObject parser = new JSONObject(response);
            // A response without a user object throws here, before any field is written.
            final JSONObject node = parser.getJSONObject("user");

            // The counts are kept as strings. optString gives "" for a missing key instead of
            // throwing, so these fields never fail the task.
            dataStore.userData.followerCount = node.optString("follower_count");
            dataStore.userData.followingCount = node.optString("following_count");
            dataStore.userData.mediaCount = node.optString("media_count");
            dataStore.userData.username = node.optString("username");
            dataStore.userData.fullName = node.optString("full_name");
            // Unlike the fields above, a missing hd_profile_pic_url_info object throws. That skips
            // disconnect, and the listener gets onError instead of onComplete.
            dataStore.userData.profilePicUrl = node.getJSONObject("hd_profile_pic_url_info").optString("url");

            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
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
     * Carries only the user id. Header setup and response reading are inherited from
     * InstagramRequest.
     */
    public class ProfileRequest extends InstagramRequest {
        public String userId;
        public ProfileRequest(final String userId) {
            this.userId = userId;
        }
    }

    public interface ProfileListener {
        void onComplete();
        void onError();
    }


}
