/*
 * Drives ActivityMedia under Robolectric by writing posts or likers into AppConfig's userData,
 * then opening the screen with a WHAT extra that picks the list mode. The test then reads each
 * row's visible texts through AppRun.rows. freshData runs before each test and resets the config
 * fields these tests touch, so one test's data cannot show up in another. Data must normally be in
 * place before open(), because the screen builds its list while starting. The people-list test is
 * the exception: it sets hasLikes after opening, then lets the screen catch up by sleeping and
 * idling the main looper.
 */
package com.rentavo.analyzer.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.gson.App;
import com.rentavo.analyzer.account.gson.Media;
import com.rentavo.analyzer.account.gson.Users;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppRun;

@RunWith(RobolectricTestRunner.class)
public class ActivityMediaTest {
    /**
     * Every test writes its data here before opening a screen. freshData replaces userData and
     * clears the interstitial apps first.
     */
    AppConfig config = AppConfig.getInstance();

    @Before
    public void freshData() {
        config.userData = new UserData();
        config.interstitialApps.clear();
        // Both ad flags start on, so the premium preference is the only thing deciding whether a
        // row carries an ad slot.
        config.unifiedAdsEnabled = true;
        config.fbAdsEnabled = true;
    }

    /**
     * setup() creates, starts, resumes and shows the activity, so whatever is in config at this
     * moment is what the screen first lists.
     */
    static ActivityMedia open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMedia.class).putExtra("WHAT", mode);
        return Robolectric.buildActivity(ActivityMedia.class, intent).setup().get();
    }

    static List<String> rows(ActivityMedia activity) {
        return AppRun.rows(activity.binding.recyclerView);
    }

    /**
     * Post i gets id "m"+i, likes[i] likes, i comments and a creation time i days after the base,
     * all typed as movies. For example, addPosts(5, 9, 1) makes the second post the one with 9
     * likes, 1 comment and a date one day later than the first.
     */
    void addPosts(int... likes) {
        for (int i = 0; i < likes.length; i++) {
            Media media = new Media();
            media.setId("m" + i);
            media.setLikeCount(likes[i]);
            media.setCommentCount(i);
            media.setCreatedAt(1600000000L + i * 86400L);
            media.setType(AppConfig.TYPE_MOVIE);
            config.userData.medias.add(media);
        }
    }

    /**
     * Adds two likers typed as movies, with the username equal to the id. The first has 1 like and
     * the second has 3, so a ranking by likes puts the second first.
     */
    void addLikers() {
        for (String[] liker : new String[][]{{"ann", "Ann Smith", "1"}, {"bob", "Bob Jones", "3"}}) {
            Users user = new Users();
            user.setId(liker[0]);
            user.setUsername(liker[0]);
            user.setFullName(liker[1]);
            user.setLikeCount(Integer.parseInt(liker[2]));
            user.setType(AppConfig.TYPE_MOVIE);
            config.userData.likers.add(user);
        }
    }

    // The most liked posts screen lists the posts most liked first, with counts and dates.
    @Test
    public void mostLikedPostsComeFirst() {
        // Likes 5, 9, 1 rank as 9, 5, 1. The rows therefore show rank, date, likes and comments
        // for post 1 (9 likes, 1 comment), then post 0 (5, 0), then post 2 (1, 2). The dates
        // follow post order, not rank.
        addPosts(5, 9, 1);
        assertEquals(Arrays.asList("1 | 14-09-2020 | 9 | 1", "2 | 13-09-2020 | 5 | 0", "3 | 15-09-2020 | 1 | 2"),
                rows(open(AppConfig.MOST_LIKES_POST)));
    }

    // Every 7th row but row 0 carries an ad slot, and premium users get none.
    @Test
    public void seventhRowCarriesAnAdUnlessPremium() {
        // Falling likes keep the insertion order. Row 7 is post 7, with 2 likes and 7 comments. It
        // is the only ad row: row 0 is skipped and row 14 is past the nine rows.
        addPosts(9, 8, 7, 6, 5, 4, 3, 2, 1);
        List<String> rows = rows(open(AppConfig.MOST_POPULAR));
        assertEquals("8 | 20-09-2020 | 2 | 7 | Ad", rows.get(7));
        assertEquals(1, rows.stream().filter(row -> row.endsWith("Ad")).count());

        // commit writes the flag at once, so the screen opened next reads premium as true and its
        // row 7 loses the trailing Ad.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("premium", true).commit();
        assertEquals("8 | 20-09-2020 | 2 | 7", rows(open(AppConfig.MOST_POPULAR)).get(7));
    }

    // A people list opened before the likes are in shows the progress bar, then the ranked
    // list once they arrive.
    @Test
    public void peopleListWaitsForTheLikes() throws Exception {
        // No likers are stored and hasLikes is still false here, so the screen shows its progress
        // bar instead of a list.
        ActivityMedia activity = open(AppConfig.MOST_LIKES_TO_ME);
        assertEquals(View.VISIBLE, activity.binding.progressBar.getVisibility());

        addLikers();
        config.userData.hasLikes = true;
        // The real sleep gives the screen's wait on hasLikes time to see the change. idle() then
        // runs whatever it posted to the main thread; without idle() the progress bar would still
        // be visible.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
        // Ranked by like count: the second liker (3) comes before the first (1).
        assertEquals(Arrays.asList("bob | Bob Jones | 3", "ann | Ann Smith | 1"), rows(activity));
    }

    // The search keeps the people whose username or full name holds the text.
    @Test
    public void searchFindsFullNames() {
        addLikers();
        config.userData.hasLikes = true;
        ActivityMedia activity = open(AppConfig.MOST_LIKES_TO_ME);
        // Upper-case text matches the second liker's mixed-case full name, so the match ignores
        // case. Neither username holds the text.
        activity.binding.searchInput.setText("JONES");
        assertEquals(Arrays.asList("bob | Bob Jones | 3"), rows(activity));
    }

    // Tapping a person opens that person's profile page.
    @Test
    public void tapOpensTheProfilePage() {
        addLikers();
        config.userData.hasLikes = true;
        RecyclerView list = open(AppConfig.MOST_LIKES_TO_ME).binding.recyclerView;
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, AppConfig.TYPE_MOVIE);
        // After ranking, position 1 is the first liker (1 like), so the intent that is started
        // must point at that liker's username.
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.item_layout).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.instagram.com/ann", started.getDataString());
    }

    // A screen opens the house interstitial with a cached logo, which Close dismisses.
    @Test
    public void interstitialShowsACachedLogo() throws Exception {
        // A one-byte file in the app's Interstitial directory is enough for the screen to treat
        // the logo as cached. Its absolute path is what must arrive in the logo extra.
        File logo = new File(RuntimeEnvironment.getApplication().getDir("Interstitial", 0), "a.png");
        Files.write(logo.toPath(), new byte[]{1});
        App app = new App();
        app.setLogo(logo.getAbsolutePath());
        app.setPackageName("com.example.a");
        config.interstitialApps.add(app);

        // With an interstitial app configured, opening the screen starts AdsActivity at once,
        // before any user action.
        open(AppConfig.MOST_POPULAR);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(logo.getAbsolutePath(), started.getStringExtra("logo"));
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class, started).setup().get();
        ads.findViewById(R.id.close_button).performClick();
        assertTrue(ads.isFinishing());
    }
}
