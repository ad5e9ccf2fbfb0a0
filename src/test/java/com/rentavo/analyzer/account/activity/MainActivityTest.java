package com.rentavo.analyzer.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;

import androidx.viewpager.widget.ViewPager;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;

import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppRun;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    StandInServer server;

    @Before
    public void start() throws Exception {
        AppConfig.getInstance().userData = new UserData();
        server = StandInServer.start(Paths.get("stubs/server/example.json"));
    }

    @After
    public void stop() throws Exception {
        AppRun.settle();
        server.stop();
    }

    // J1: without an account the app opens the sign-in page, which stays until the cookies hold
    // ds_user_id; then the main screen opens with that id kept. Signing out clears both.
    @Test
    public void signInAndOut() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity login = AppRun.open();
        assertTrue(login instanceof LoginActivity);
        assertSame(login, AppRun.signIn(login, "sessionid=s", "csrftoken=c", "urlgen=u"));

        Activity main = AppRun.signIn(login, "ds_user_id=1");
        assertTrue(main instanceof MainActivity);
        assertEquals("1", App.getUserId());

        shadowOf(main).clickMenuItem(R.id.sign_out);
        assertTrue(AppRun.open() instanceof LoginActivity);
        assertNull(App.getUserId());
        assertNull(CookieManager.getInstance().getCookie("https://www.instagram.com"));
    }

    // J14: the main screen has three tabs, and its first page lists the mutual followers fetched.
    @Test
    public void mainScreenShowsTabsAndFollowers() throws Exception {
        App.setUserId("1");
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=s");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.settle();

        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Followers", "Engagement", "Posts"), Arrays.asList(pager.getAdapter().getPageTitle(0).toString(),
                pager.getAdapter().getPageTitle(1).toString(), pager.getAdapter().getPageTitle(2).toString()));
        assertEquals(Arrays.asList("ann | Ann Archer"), AppRun.rows(main.findViewById(R.id.follower_list)));
    }
}
