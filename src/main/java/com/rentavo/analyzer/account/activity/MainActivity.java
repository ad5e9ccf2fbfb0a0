/*
 * Entry screen. With no stored user id it hands over to LoginActivity and finishes. Otherwise it
 * records the screen size in AppConfig and builds a three-tab pager: the follower lists in
 * MainFragment, then two ModesFragment pages of list buttons. It then starts the fetch tasks once
 * per account data object. The tasks fill the shared AppConfig.userData, and their listeners call
 * mainFragment.refresh so the first tab redraws as data arrives. Signing out from the menu clears
 * cookies, the stored id, the followers database and the sync flag, then returns to sign-in.
 */
package com.rentavo.analyzer.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.insights.fetch.AdsLoadTask;
import app.insights.fetch.CommentsFetchTask;
import app.insights.fetch.CookieHelper;
import app.insights.fetch.FollowersFetchTask;
import app.insights.fetch.ImageDownloadTask;
import app.insights.fetch.LikesFetchTask;
import app.insights.fetch.ProfileInfoTask;
import app.insights.fetch.UserCheckTask;
import app.ui.adapter.TabPagerAdapter;
import app.ui.binding.ActivityMainBinding;
import app.ui.config.AdManager;
import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.fragment.MainFragment;
import com.rentavo.analyzer.account.fragment.ModesFragment;

/**
 * The start: without a signed-in account it opens the sign-in page; else it shows the tabs and
 * starts fetching everything they show.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Mode codes behind the engagement tab's buttons. ModesFragment pairs titles[i] of
     * R.array.engagement_modes with modes[i], so the array and this list must keep the same length
     * and order.
     */
    static final int[] ENGAGEMENT_MODES = {AppConfig.MOST_LIKES_TO_ME, AppConfig.MOST_COMMENT_TO_ME,
            AppConfig.MOST_LIKES_COMMENT, AppConfig.BEST_FRIENDS, AppConfig.MOST_SECRET_ADMIRERS,
            AppConfig.NO_LIKES_TO_ME, AppConfig.NO_COMMENTS_TO_ME, AppConfig.NO_LIKES_COMMENTS};
    /**
     * The same pairing for the posts tab and R.array.post_modes.
     */
    static final int[] POST_MODES = {AppConfig.MOST_POPULAR, AppConfig.MOST_LIKES_POST, AppConfig.MOST_COMMENT_POST};

    // the account data that the fetch chain last ran for: the tasks add to its lists, so it runs
    // once per sign-in, not again when this screen is recreated or opened again
    private static UserData fetchedData;

    /**
     * The one AppConfig instance that the fetch tasks write into and MainFragment reads from.
     */
    AppConfig config = AppConfig.getInstance();
    /**
     * Made here rather than by the pager, so the fetch listeners hold the very tab they refresh.
     * Its refresh does nothing while it has no view.
     */
    MainFragment mainFragment = new MainFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before any layout work, so a signed-out start never builds the tabs or starts
        // fetches.
        if (App.getUserId() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // The screen size in pixels is kept in AppConfig for code that reads it later.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        config.screenWidth = metrics.widthPixels;
        config.screenHeight = metrics.heightPixels;

        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        config.styleToolbar(binding.toolbar);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(mainFragment, getString(R.string.tab_followers));
        adapter.addFragment(ModesFragment.newInstance(R.layout.engagement_fragment, R.array.engagement_modes, ENGAGEMENT_MODES),
                getString(R.string.tab_engagement));
        adapter.addFragment(ModesFragment.newInstance(R.layout.media_fragment, R.array.post_modes, POST_MODES),
                getString(R.string.tab_posts));
        binding.viewPager.setAdapter(adapter);

        // This is a reference comparison. A recreated screen sees the same config.userData and
        // skips the fetch. Sign-out puts a new UserData there, so after the next sign-in the two
        // differ and the fetch runs again.
        if (fetchedData != config.userData) {
            fetchedData = config.userData;
            fetch();
        }
    }

    // The tasks run one after another; each listener's onComplete comes on the main thread.
    private void fetch() {
        new ProfileInfoTask(new ProfileInfoTask.ProfileListener() {
            public void onComplete() {
                mainFragment.refresh();
            }

            public void onError() {
            }
        }).execute();
        // UserCheckTask starts only after the sync completes, because it checks
        // config.userData.lostFollowers, which the sync fills. A failed sync never runs the check.
        new FollowersFetchTask(this, new FollowersFetchTask.FollowersListener() {
            public void onComplete() {
                mainFragment.refresh();
                new UserCheckTask(new UserCheckTask.CheckListener() {
                    public void onComplete() {
                        mainFragment.refresh();
                    }

                    public void onError() {
                    }
                }, config.userData.lostFollowers).execute();
            }

            public void onError() {
            }
        }).execute();
        // Comments are fetched only after likes complete; the tests also run the likes task first
        // so the posts are known.
        new LikesFetchTask(new LikesFetchTask.LikesListener() {
            public void onComplete() {
                new CommentsFetchTask(new CommentsFetchTask.CommentsListener() {
                    public void onComplete() {
                    }

                    public void onError() {
                    }
                }).execute();
            }

            public void onError() {
            }
        }).execute();
        // Only after the ad data loads are ads preloaded and the interstitial apps' logos
        // downloaded. ImageDownloadTask gets the config.interstitialApps list itself and points
        // its entries at the cached files.
        new AdsLoadTask(this, new AdsLoadTask.LoadListener() {
            public void onLoaded(String response) {
                AdManager.getInstance().preloadAds(MainActivity.this);
                new ImageDownloadTask(MainActivity.this, config.interstitialApps).execute();
            }

            public void onError() {
            }
        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sign_out) {
            // Cookies are cleared before anything else, so the next LoginActivity starts without
            // the old session.
            new CookieHelper(this).clearCookies(this);
            App.setUserId(null);
            // forget the account: what was fetched for it, its stored followers and its sync state
            config.userData = new UserData();
            deleteDatabase("followers.db");
            App.setSynced(false);
            // finish drops this screen, so Back cannot return to the tabs of the signed-out
            // account.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
