/*
 * Checks each given user's public profile page one at a time. Users whose page text contains the
 * site's not-found message are collected into userData.unavailableUsers. onPostExecute reports to
 * the CheckListener on the main thread.
 */
package app.insights.fetch;

import android.os.AsyncTask;

import app.ui.config.AppConfig;

import com.rentavo.analyzer.account.gson.Users;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class UserCheckTask extends AsyncTask<String, String, String>{

    AppConfig dataStore = AppConfig.getInstance();
    CheckListener listener;
    boolean failed;
    ArrayList<Users> users;
    /**
     * Built fresh for each task, so the shared list is replaced rather than appended to.
     */
    ArrayList<Users> unavailableUsers = new ArrayList();

    public UserCheckTask(CheckListener listener, ArrayList<Users> users) {
        this.listener = listener;
        this.users = users;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {

            for(int i = 0; i < users.size(); i++) {

                // One request per user, in order, so a request that throws stops the checks for
                // all users after it.
                final UsernameRequest req = new UsernameRequest(users.get(i).getUsername());

                final HttpURLConnection conn =
                        (HttpURLConnection) new URL("https://www.instagram.com/" + req.username)
                                .openConnection();

                req.setHeaders(conn);

                final String response = req.readResponse(conn);

                // A plain substring search on the page text, with no status-code check. Any page
                // containing this text counts as unavailable.
                if(response.contains("Sorry, this page isn")){
                    unavailableUsers.add(users.get(i));
                }

                conn.disconnect();
            }
            // Assigned only after every user is checked. An exception midway keeps the previous
            // list, and the listener gets onError instead of onComplete.
            dataStore.userData.unavailableUsers = unavailableUsers;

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

    public class UsernameRequest extends InstagramRequest {
        public String username;

        public UsernameRequest(final String username) {
            this.username = username;
        }
    }

    public interface CheckListener {
        void onComplete();
        void onError();
    }
}
