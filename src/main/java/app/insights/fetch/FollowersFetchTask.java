/*
 * Downloads the account's following list and then its followers list from the Instagram API,
 * paging with max_id. Followers are recorded in a local database under the names followers and
 * gained. Each fetch stores its list in the shared user data, marks its request done and calls
 * computeDiff. computeDiff proceeds only once both requests are done, and then derives mutual
 * follows, fans, not-following-back, gained and lost followers. It also sets the synced flag,
 * which makes later runs store followers missing from the followers table as gained. onPostExecute
 * reports to the listener on the main thread.
 */
package app.insights.fetch;

import android.content.Context;
import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.app.FollowersDatabase;
import com.rentavo.analyzer.account.gson.Users;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowersFetchTask extends AsyncTask<String, String, String> {

    AppConfig dataStore = AppConfig.getInstance();
    FollowersListener listener;
    FollowersDatabase followerDb;
    /**
     * Each request holds one list's users and a done flag, and computeDiff reads both requests.
     */
    FollowerRequest followingRequest;
    FollowerRequest followersRequest;
    boolean failed;

    public FollowersFetchTask(Context context,FollowersListener listener) {
        this.listener = listener;
        followerDb = new FollowersDatabase(context);
    }
    @Override
    protected String doInBackground(String... strings) {

        try {
            // Following is fetched first, so the diff runs at the end of fetchFollowers. Each
            // fetch catches its own exceptions and sets failed. If fetchFollowing fails, its done
            // flag stays false and no diff is computed, though the followers are still fetched and
            // stored.
            fetchFollowing();
            fetchFollowers();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void fetchFollowers(){
        try {
            followersRequest = new FollowerRequest(App.getUserId());
            String nextMax = null;
            do {
                final HttpURLConnection conn = (HttpURLConnection)
                        new URL(nextMax == null ? "https://i.instagram.com/api/v1/friendships/" + followersRequest.userId +"/followers/" : "https://i.instagram.com/api/v1/friendships/" + followersRequest.userId +"/followers/?max_id=" + nextMax)
                                .openConnection();

                followersRequest.setHeaders(conn);

                final String response = followersRequest.readResponse(conn);
                final JSONObject parser = new JSONObject(response);
                final JSONArray nodes = parser.getJSONArray("users");

                for (int i = 0; i < nodes.length(); i++) {
                    Users users = new Users();
                    users.setId(nodes.getJSONObject(i).optString("pk"));
                    users.setUsername(nodes.getJSONObject(i).optString("username"));
                    users.setFullName(nodes.getJSONObject(i).optString("full_name"));
                    users.setPrivate(nodes.getJSONObject(i).optBoolean("is_private"));
                    users.setProfilePicUrl(nodes.getJSONObject(i).optString("profile_pic_url"));
                    users.setType(AppConfig.TYPE_MOVIE);
                    // Before the first completed diff, every follower goes into the followers
                    // table. After it, an id missing from that table is stored as gained, and a
                    // known id is refreshed in place. An id already in gained is refreshed there
                    // as well.
                    if(App.isSynced()){
                        if(!followerDb.contains(nodes.getJSONObject(i).optString("pk"),"followers")){
                            followerDb.insert(users,"gained");
                        }
                        else{
                            followerDb.update(users,"followers");
                        }

                        if(followerDb.contains(nodes.getJSONObject(i).optString("pk"),"gained")){
                            followerDb.update(users,"gained");
                        }
                    }
                    else{
                        followerDb.insert(users,"followers");
                    }

                          followersRequest.users.add(users);

                }

                // The last page sends a JSON null cursor, which optString gives as the text
                // "null", or none at all, which it gives as "": either ends paging.
                nextMax = parser.optString("next_max_id");
                conn.disconnect();

            } while (!nextMax.isEmpty() && !nextMax.equals("null"));

            // The request's own list is assigned, not copied, so userData.followers and
            // followersRequest.users are the same object.
            dataStore.userData.followers = followersRequest.users;
            followersRequest.done = true;

            computeDiff();

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
    }

    private void fetchFollowing(){
        try {
            followingRequest = new FollowerRequest(App.getUserId());
            String nextMax = null;
            do {
                final HttpURLConnection conn = (HttpURLConnection)
                        new URL(nextMax == null ? "https://i.instagram.com/api/v1/friendships/" + followingRequest.userId +"/following/" : "https://i.instagram.com/api/v1/friendships/" + followingRequest.userId +"/following/?max_id=" + nextMax)
                                .openConnection();

                followingRequest.setHeaders(conn);

                final String response = followingRequest.readResponse(conn);
                final JSONObject parser = new JSONObject(response);
                final JSONArray nodes = parser.getJSONArray("users");

                for (int i = 0; i < nodes.length(); i++) {
                    Users users = new Users();
                    users.setId(nodes.getJSONObject(i).optString("pk"));
                    users.setUsername(nodes.getJSONObject(i).optString("username"));
                    users.setFullName(nodes.getJSONObject(i).optString("full_name"));
                    users.setPrivate(nodes.getJSONObject(i).optBoolean("is_private"));
                    users.setProfilePicUrl(nodes.getJSONObject(i).optString("profile_pic_url"));
                    users.setType(AppConfig.TYPE_MOVIE);

                    followingRequest.users.add(users);
                }
                nextMax = parser.optString("next_max_id");
                conn.disconnect();

            } while (!nextMax.isEmpty() && !nextMax.equals("null"));

            dataStore.userData.following = followingRequest.users;
            followingRequest.done = true;

            computeDiff();

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
    }

    // Runs once both lists are loaded: splits mutual, one-sided, gained and lost followers
    private void computeDiff(){

        // Called after each fetch. It returns early until both requests exist and are done, so the
        // rest runs only after the second fetch.
        if(followersRequest == null || !followersRequest.done || followingRequest == null || !followingRequest.done){
            return;
        }
        // Set only by a run that got both lists, so a failed first run doesn't switch later runs
        // to gained tracking.
        App.setSynced(true);

        dataStore.userData.gainedFollowers = followerDb.getUsers("gained");
        // fans and notFollowingBack start as full copies of the two lists and lose their matches
        // below. These lists and mutualFollows are appended to without being cleared here.
        dataStore.userData.fans.addAll(followersRequest.users);
        dataStore.userData.notFollowingBack.addAll(followingRequest.users);

        // Walking j downward means that removing fans[j] never shifts an index still to be
        // visited, so fans stays aligned with followersRequest.users. Example: followers A, B, C
        // and following B. At j=1 there is a match, fans becomes A, C and mutualFollows gets B.
        for(int j = followersRequest.users.size() - 1; j >=0 ; j--){
            for(int l = followingRequest.users.size() - 1; l >=0; l--){
                if(followersRequest.users.get(j).getId().equals(followingRequest.users.get(l).getId())){
                    dataStore.userData.mutualFollows.add(followingRequest.users.get(l));
                    if(j < dataStore.userData.fans.size()){
                        dataStore.userData.fans.remove(j);
                    }
                }
            }
        }

        // The same backward walk, keyed by l, removes from notFollowingBack each followed user who
        // also follows back.
        for(int l = followingRequest.users.size() - 1; l >= 0; l--){
            for(int j = followersRequest.users.size() - 1; j >=0 ; j--){
                if(followersRequest.users.get(j).getId().equals(followingRequest.users.get(l).getId())){
                    if(l < dataStore.userData.notFollowingBack.size()) {
                        dataStore.userData.notFollowingBack.remove(l);
                    }
                }
            }
        }

        // Anyone stored in followers or gained who is missing from the freshly fetched followers
        // counts as lost.
        ArrayList<Users> dbFollowers = followerDb.getUsers("followers");

        if(followerDb.getUsers("gained").size() > 0){
            dbFollowers.addAll(followerDb.getUsers("gained"));
        }

        for(int x = 0; x < dbFollowers.size(); x++){
            if(!containsUser(dbFollowers.get(x))){
                dataStore.userData.lostFollowers.add(dbFollowers.get(x));
            }
        }

        // lostFollowers isn't cleared in this task, so entries left from an earlier diff whose
        // users now follow again are dropped here.
        for(int x = dataStore.userData.lostFollowers.size() -1; x>=0; x--){
            if(containsUser(dataStore.userData.lostFollowers.get(x))){
                dataStore.userData.lostFollowers.remove(x);
            }
        }

        // Gained users who no longer follow are dropped from the shown list, but their database
        // rows stay.
        for(int x = dataStore.userData.gainedFollowers.size() -1; x>=0; x--){
            if(!containsUser(dataStore.userData.gainedFollowers.get(x))){
                dataStore.userData.gainedFollowers.remove(x);
            }
        }
    }

    /**
     * Matches by id against the freshly fetched followers list only.
     */
    public boolean containsUser(Users user){
        for(int i = 0; i < followersRequest.users.size(); i++){
            if(followersRequest.users.get(i).getId().equals(user.getId())){
                return true;
            }
        }
        return false;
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
     * userId builds the page URLs, users collects every page, and done is set only after the last
     * page.
     */
    public class FollowerRequest extends InstagramRequest {
        public String userId;
        ArrayList<Users> users = new ArrayList();
        boolean done = false;
        public FollowerRequest(final String userId) {
            this.userId = userId;
        }
    }

    public interface FollowersListener {
        void onComplete();
        void onError();
    }
}
