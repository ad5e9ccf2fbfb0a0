/*
 * Runs MainActivity end to end under Robolectric against StandInServer, which serves the example
 * data file. Sign-in goes through AppRun, which sets cookies on the sign-in WebView and builds
 * each activity the app starts. Each test starts with empty userData and a freshly started server.
 * After each test, stop() first settles the fetch tasks and only then shuts the server down.
 * shown() combines the shared likers ranking with the rows of the follower list, so two sessions
 * or a recreated activity can be compared as plain strings.
 */
package com.rentavo.analyzer.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.viewpager.widget.ViewPager;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.gson.Users;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppRun;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started from the example data before each test and stopped after it.
     */
    StandInServer server;

    @Before
    public void start() throws Exception {
        AppConfig.getInstance().userData = new UserData();
        server = StandInServer.start(Paths.get("stubs/server/example.json"));
    }

    @After
    public void stop() throws Exception {
        // Settling first lets fetches that are still running finish while the server is up.
        AppRun.settle();
        server.stop();
    }

    // What the main screen and the likes ranking show: each liker's count, then the Mutual rows.
    static List<String> shown(Activity main) {
        List<String> shown = new ArrayList<>();
        // The ranking is read from the shared config data, not from a view. Its entries come
        // before the follower list rows.
        for (Users user : AppConfig.getInstance().userData.likers) {
            shown.add(user.getUsername() + "=" + user.getLikeCount());
        }
        shown.addAll(AppRun.rows(main.findViewById(R.id.follower_list)));
        return shown;
    }

    // Without an account the app opens the sign-in page, which stays until the cookies hold
    // ds_user_id; then the main screen opens with that id kept. Signing out forgets the cookies,
    // the id, the fetched data, the stored followers and the sync state, so a new sign-in shows
    // the same counts and lists as the first.
    @Test
    public void signInAndOut() throws Exception {
        // With no stored user id, the main screen starts LoginActivity instead. AppRun.open() then
        // builds that started screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity login = AppRun.open();
        assertTrue(login instanceof LoginActivity);
        // Cookies without ds_user_id leave the sign-in page open, so signIn returns the same
        // activity.
        assertSame(login, AppRun.signIn(login, "sessionid=s", "csrftoken=c", "urlgen=u"));

        Activity main = AppRun.signIn(login, "ds_user_id=1");
        assertTrue(main instanceof MainActivity);
        assertEquals("1", App.getUserId());
        AppRun.settle();
        List<String> first = shown(main);
        // From the example data: three likers, the first with 2 likes and the others with 1 each,
        // then a single Mutual row.
        assertEquals(Arrays.asList("ann=2", "bob=1", "dan=1", "ann | Ann Archer"), first);

        shadowOf(main).clickMenuItem(R.id.sign_out);
        login = AppRun.open();
        assertTrue(login instanceof LoginActivity);
        assertNull(App.getUserId());
        // getCookie returns null because no cookie is left for that host.
        assertNull(CookieManager.getInstance().getCookie("https://www.instagram.com"));
        assertTrue(AppConfig.getInstance().userData.likers.isEmpty());
        assertFalse(App.isSynced());
        // The followers database file itself is gone, not just emptied.
        assertFalse(main.getDatabasePath("followers.db").exists());

        // All four cookies at once, so this one signIn call lands straight on the main screen.
        main = AppRun.signIn(login, "sessionid=s", "csrftoken=c", "urlgen=u", "ds_user_id=1");
        AppRun.settle();
        // Equal to the first session's output, so nothing fetched or stored earlier is left over
        // or counted twice.
        assertEquals(first, shown(main));
    }

    // The main screen has three tabs, and its first page lists the mutual followers fetched;
    // recreating it (a rotation) fetches nothing again. Row 7 of a follower list (Fans, 9
    // rows) carries an ad slot, and row 6 does not.
    @Test
    public void mainScreenShowsTabsAndFollowers() throws Exception {
        // A stored user id and a session cookie stand for an earlier sign-in, so MainActivity
        // opens without the sign-in page.
        App.setUserId("1");
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppRun.settle();
        List<String> first = shown(controller.get());
        // recreate() destroys and rebuilds the activity as a rotation would. The shared userData
        // survives it.
        MainActivity main = controller.recreate().get();
        AppRun.settle();
        assertEquals(first, shown(main));

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Followers", "Engagement", "Posts"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));
        // The example data holds a single mutual follower.
        assertEquals(Arrays.asList("ann | Ann Archer"), AppRun.rows(main.findViewById(R.id.follower_list)));

        ((ViewGroup) main.findViewById(R.id.list_buttons)).getChildAt(1).performClick();
        // subList(6, 8) covers rows 6 and 7. Only row 7 ends with Ad.
        assertEquals(Arrays.asList("kay | Kay Kent", "len | Len Lowe | Ad"), AppRun.rows(main.findViewById(R.id.follower_list)).subList(6, 8));
    }
}
