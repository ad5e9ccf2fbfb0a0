/*
 * Robolectric tests for the fetch tasks. Each test writes JSON describing an account, its users,
 * posts, ads and logos to a temp file that StandInServer answers from, then runs a task against
 * it. Results are checked on the shared AppConfig and its userData. Each listener appends
 * complete, error or loaded to calls, so the order of callbacks is checked too. Stopping the
 * server inside a test drives the error path.
 */
package app.insights.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.CookieManager;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.app.FollowersDatabase;
import com.rentavo.analyzer.account.gson.Users;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Robolectric lets AsyncTask, Looper, CookieManager, SQLite and SharedPreferences run without a
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchTasksTest {
    /**
     * A singleton whose state lasts across tests, which is why signedIn and several tests reset
     * parts of it.
     */
    AppConfig config = AppConfig.getInstance();
    Path dataFile;
    StandInServer server;
    JSONObject data;
    /**
     * Listener callbacks, in the order they arrived.
     */
    List<String> calls = new ArrayList<>();

    @Before
    public void signedIn() throws Exception {
        // A fresh UserData, so lists from an earlier test do not carry over.
        config.userData = new UserData();
        App.setUserId("1");
        // Gives CookieManager a session whose ds_user_id matches the id that App.setUserId stored
        // just above.
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s1; ds_user_id=1; csrftoken=c; urlgen=u");
        // Account pk 1, page_size 2, and six users ann to fay, each with an upper-case copy of the
        // username as full name. Tests add followers, following, posts, ads or logos to this
        // object, then call write.
        data = new JSONObject().put("account", new JSONObject().put("pk", "1").put("username", "me")
                .put("full_name", "Me").put("picture", "http://localhost/pics/me.jpg")).put("page_size", 2)
                .put("users", new JSONArray());
        for (String name : new String[]{"ann", "bob", "cat", "dan", "eve", "fay"}) {
            data.getJSONArray("users").put(new JSONObject().put("pk", name).put("username", name).put("full_name", name.toUpperCase()));
        }
        // The server reads this file, so tests change data and call write without restarting the
        // server.
        dataFile = Files.createTempFile("standin", ".json");
        write();
        server = StandInServer.start(dataFile);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Overwrites the whole file with the current data.
     */
    void write() throws Exception {
        Files.write(dataFile, data.toString().getBytes(StandardCharsets.UTF_8));
    }

    // Runs a task as the app does and waits for its result on the main thread.
    void run(AsyncTask<String, String, String> task) throws Exception {
        // get waits until the background work is done. idle then runs what was posted to the main
        // looper, where the listeners are called, so calls is filled before the next assert.
        task.execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps users to usernames, adding =total when likes plus comments is above zero: 2 likes and 1
     * comment give ann=3.
     */
    static List<String> names(List<Users> users) {
        List<String> names = new ArrayList<>();
        for (Users user : users) {
            names.add(user.getUsername() + (user.getLikeCount() + user.getCommentCount() > 0 ? "=" + (user.getLikeCount() + user.getCommentCount()) : ""));
        }
        return names;
    }

    ProfileInfoTask.ProfileListener profileListener = new ProfileInfoTask.ProfileListener() {
        public void onComplete() { calls.add("complete"); }
        public void onError() { calls.add("error"); }
    };

    // The profile fills the counts, names and HD picture; without the picture the task
    // reports an error and does not complete.
    @Test
    public void profileFillsUserData() throws Exception {
        // Two followers, one following and no posts give the counts 2, 1 and 0, as strings.
        data.put("followers", new JSONArray().put("ann").put("bob")).put("following", new JSONArray().put("ann"));
        write();
        run(new ProfileInfoTask(profileListener));
        assertEquals(Arrays.asList("2", "1", "0", "me", "Me", "http://localhost/pics/me.jpg"), Arrays.asList(config.userData.followerCount,
                config.userData.followingCount, config.userData.mediaCount, config.userData.username, config.userData.fullName,
                config.userData.profilePicUrl));
        assertEquals(Arrays.asList("complete"), calls);

        // Once picture is gone the second run reports an error, so calls becomes complete, error.
        data.getJSONObject("account").remove("picture");
        write();
        run(new ProfileInfoTask(profileListener));
        assertEquals(Arrays.asList("complete", "error"), calls);
    }

    FollowersFetchTask.FollowersListener followersListener = new FollowersFetchTask.FollowersListener() {
        public void onComplete() { calls.add("complete"); }
        public void onError() { calls.add("error"); }
    };

    // Two pages of following and followers (paging ends on a null cursor, then on none) give
    // mutual, fans and not following back, and fill the database; a second sync finds who was
    // lost and gained; a sync that cannot reach the server only reports an error.
    @Test
    public void followersSyncDerivesListsAndChanges() throws Exception {
        // Followers ann, bob, cat against following ann, dan, eve. ann is in both (mutual); bob
        // and cat only follow (fans); dan and eve are only followed (not following back). With
        // page_size 2, the three followers take two pages.
        data.put("followers", new JSONArray().put("ann").put("bob").put("cat"))
                .put("following", new JSONArray().put("ann").put("dan").put("eve"));
        write();
        run(new FollowersFetchTask(RuntimeEnvironment.getApplication(), followersListener));
        assertEquals(Arrays.asList("ann", "bob", "cat"), names(config.userData.followers));
        assertEquals(Arrays.asList("ann"), names(config.userData.mutualFollows));
        assertEquals(Arrays.asList("bob", "cat"), names(config.userData.fans));
        assertEquals(Arrays.asList("dan", "eve"), names(config.userData.notFollowingBack));
        // The first sync stores all three followers and sets the synced flag; nothing can be lost
        // yet.
        assertEquals(3, new FollowersDatabase(RuntimeEnvironment.getApplication()).getUsers("followers").size());
        assertTrue(App.isSynced());
        assertEquals(0, config.userData.lostFollowers.size());

        // At the second sync bob is missing and fay is new, so bob is lost and fay is gained.
        data.put("followers", new JSONArray().put("ann").put("cat").put("fay")).put("last_cursor", "absent");
        write();
        // A new UserData, so the lists come from this sync alone; the database still holds the
        // first sync's followers.
        config.userData = new UserData();
        run(new FollowersFetchTask(RuntimeEnvironment.getApplication(), followersListener));
        assertEquals(Arrays.asList("bob"), names(config.userData.lostFollowers));
        assertEquals(Arrays.asList("fay"), names(config.userData.gainedFollowers));
        // With the server stopped, the third run ends in onError.
        server.stop();
        run(new FollowersFetchTask(RuntimeEnvironment.getApplication(), followersListener));
        assertEquals(Arrays.asList("complete", "complete", "error"), calls);
    }

    // Of three lost followers, the one whose profile page is gone is unavailable; without the
    // server the check only reports an error.
    @Test
    public void userCheckFindsGoneAccounts() throws Exception {
        // Index 1 of users is bob, the one marked gone.
        data.getJSONArray("users").getJSONObject(1).put("gone", true);
        write();
        // The lost users are handed to the task directly, with only their usernames set.
        ArrayList<Users> lost = new ArrayList<>();
        for (String name : new String[]{"ann", "bob", "cat"}) {
            Users user = new Users();
            user.setUsername(name);
            lost.add(user);
        }
        UserCheckTask.CheckListener listener = new UserCheckTask.CheckListener() {
            public void onComplete() { calls.add("complete"); }
            public void onError() { calls.add("error"); }
        };
        run(new UserCheckTask(listener, lost));
        assertEquals(Arrays.asList("bob"), names(config.userData.unavailableUsers));
        server.stop();
        run(new UserCheckTask(listener, lost));
        assertEquals(Arrays.asList("complete", "error"), calls);
    }

    /**
     * Two posts with page_size 1, so each is its own page. p1 has likers ann and bob and comments
     * by ann, cat and ann; p2 has liker ann and one comment by ann. The taken_at values are 86400
     * seconds apart.
     */
    void posts() throws Exception {
        data.put("page_size", 1).put("posts", new JSONArray()
                .put(new JSONObject().put("id", "p1").put("taken_at", 1600000000).put("likers", new JSONArray().put("ann").put("bob"))
                        .put("comments", new JSONArray().put(new JSONObject().put("user", "ann")).put(new JSONObject().put("user", "cat"))
                                .put(new JSONObject().put("user", "ann"))))
                .put(new JSONObject().put("id", "p2").put("taken_at", 1600086400).put("likers", new JSONArray().put("ann"))
                        .put("comments", new JSONArray().put(new JSONObject().put("user", "ann")))));
        write();
    }

    LikesFetchTask.LikesListener likesListener = new LikesFetchTask.LikesListener() {
        public void onComplete() { calls.add("complete"); }
        public void onError() { calls.add("error"); }
    };

    // The feed's two pages give the posts, and their likers are counted per user; without the
    // server the task only reports an error.
    @Test
    public void likesTaskCountsLikersPerUser() throws Exception {
        posts();
        run(new LikesFetchTask(likesListener));
        assertEquals(2, config.userData.medias.size());
        // p1 has two likers.
        assertEquals(2, config.userData.medias.get(0).getLikeCount());
        assertEquals(1600086400L, config.userData.medias.get(1).getCreatedAt());
        // Counted across posts: ann liked p1 and p2 (2), bob only p1 (1).
        assertEquals(Arrays.asList("ann=2", "bob=1"), names(config.userData.likers));
        assertTrue(config.userData.hasLikes);
        assertEquals(50, config.userData.maxLikes);
        server.stop();
        run(new LikesFetchTask(likesListener));
        assertEquals(Arrays.asList("complete", "error"), calls);
    }

    // Comments are paged on the cursor and counted per author over all posts; without the
    // server the task only reports an error.
    @Test
    public void commentsTaskPagesAndCountsPerAuthor() throws Exception {
        posts();
        // The likes task runs first so the posts are known; its complete is then cleared from
        // calls.
        run(new LikesFetchTask(likesListener));
        calls.clear();
        CommentsFetchTask.CommentsListener listener = new CommentsFetchTask.CommentsListener() {
            public void onComplete() { calls.add("complete"); }
            public void onError() { calls.add("error"); }
        };
        run(new CommentsFetchTask(listener));
        // ann wrote two comments on p1 and one on p2 (3); cat wrote one on p1 (1).
        assertEquals(Arrays.asList("ann=3", "cat=1"), names(config.userData.commenters));
        assertTrue(config.userData.hasComments);
        assertEquals(50, config.userData.maxComments);
        server.stop();
        run(new CommentsFetchTask(listener));
        assertEquals(Arrays.asList("complete", "error"), calls);
    }

    /**
     * Seven ad ids, each its name plus -id, and four promoted apps whose logo and package carry
     * their index 0 to 3. All of it sits under this app's own package name.
     */
    JSONObject ads() throws Exception {
        JSONObject ids = new JSONObject();
        for (String id : new String[]{"banner", "interstitial", "native", "video", "fb_banner", "fb_interstitial", "fb_native"}) {
            ids.put(id, id + "-id");
        }
        JSONArray apps = new JSONArray();
        // The lists ads, int, int and ntv_big give adApps 1, interstitialApps 2 and nativeBigApps
        // 1; the ntv_big entry has index 3.
        for (String list : new String[]{"ads", "int", "int", "ntv_big"}) {
            apps.put(new JSONObject().put("list", list).put("logo", "logo" + apps.length() + ".png").put("package", "com.promoted" + apps.length()));
        }
        return new JSONObject().put(RuntimeEnvironment.getApplication().getPackageName(), new JSONObject().put("ids", ids).put("apps", apps));
    }

    AdsLoadTask.LoadListener adsListener = new AdsLoadTask.LoadListener() {
        public void onLoaded(String response) { calls.add("loaded"); }
        public void onError() { calls.add("error"); }
    };

    // The ad server's ids and promoted apps land in AppConfig; when the app's store page
    // answers 404 every id is switched off; without the server only an error is reported; a
    // two-part key is refused.
    @Test
    public void adsLoadFillsIdsAndListsUnlessStorePageIsMissing() throws Exception {
        // Cleared so the size checks count only this run.
        config.adApps.clear();
        config.interstitialApps.clear();
        config.nativeBigApps.clear();
        // store names this app's package, so its store page is found.
        data.put("ads", ads()).put("store", new JSONArray().put(RuntimeEnvironment.getApplication().getPackageName()));
        write();
        run(new AdsLoadTask(RuntimeEnvironment.getApplication(), adsListener));
        assertEquals(Arrays.asList("banner-id", "interstitial-id", "native-id", "video-id", "fb_banner-id", "fb_interstitial-id", "fb_native-id"),
                Arrays.asList(config.bannerId, config.interstitialId, config.nativeId, config.videoId, config.fbBannerId,
                        config.fbInterstitialId, config.fbNativeId));
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(config.adApps.size(), config.interstitialApps.size(), config.nativeBigApps.size()));
        // The relative logo3.png comes back resolved under the server's logos path.
        assertEquals("http://localhost/logos/logo3.png", config.nativeBigApps.get(0).getLogo());
        assertEquals("com.promoted3", config.nativeBigApps.get(0).getPackageName());

        // Without store the page answers 404, so all seven ids turn to 0 while the listener still
        // gets loaded.
        data.remove("store");
        write();
        run(new AdsLoadTask(RuntimeEnvironment.getApplication(), adsListener));
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "0"), Arrays.asList(config.bannerId, config.interstitialId,
                config.nativeId, config.videoId, config.fbBannerId, config.fbInterstitialId, config.fbNativeId));
        server.stop();
        run(new AdsLoadTask(RuntimeEnvironment.getApplication(), adsListener));
        assertEquals(Arrays.asList("loaded", "loaded", "error"), calls);

        assertThrows(IllegalArgumentException.class, () -> Decryptor.decrypt("YOUR_DECRYPTION_PASSWORD", "c2FsdA==]aXY="));
    }

    // Interstitial logos are downloaded once into the app's Interstitial folder, and the
    // entries then point at the files.
    @Test
    public void imageDownloadCachesLogosOnce() throws Exception {
        // The server holds logo a.png as three bytes, written Base64-encoded into the data file.
        data.put("logos", new JSONObject().put("a.png", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})));
        write();
        config.interstitialApps.clear();
        config.interstitialApps.add(promoted("http://localhost/logos/a.png"));
        run(new ImageDownloadTask(RuntimeEnvironment.getApplication(), config.interstitialApps));
        // The file is cached under the app's Interstitial directory, named after the last part of
        // the URL.
        File cached = new File(RuntimeEnvironment.getApplication().getDir("Interstitial", 0), "a.png");
        assertEquals(cached.getAbsolutePath(), config.interstitialApps.get(0).getLogo());
        // Three bytes on disk, as served.
        assertEquals(3, cached.length());

        // The server no longer has the logo: a second download would fail.
        data.remove("logos");
        write();
        // The entry is set back to the URL. The task finds the file from the first run and points
        // the entry at it again without downloading.
        config.interstitialApps.set(0, promoted("http://localhost/logos/a.png"));
        run(new ImageDownloadTask(RuntimeEnvironment.getApplication(), config.interstitialApps));
        assertEquals(cached.getAbsolutePath(), config.interstitialApps.get(0).getLogo());
    }

    /**
     * A promoted app with only its logo set.
     */
    static com.rentavo.analyzer.account.gson.App promoted(String logo) {
        com.rentavo.analyzer.account.gson.App app = new com.rentavo.analyzer.account.gson.App();
        app.setLogo(logo);
        return app;
    }
}
