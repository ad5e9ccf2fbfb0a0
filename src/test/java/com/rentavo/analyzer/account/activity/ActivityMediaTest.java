package com.rentavo.analyzer.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.gson.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMediaTest {
    AppConfig config = AppConfig.getInstance();

    @Before
    public void freshData() {
        config.userData = new UserData();
        config.unifiedAdsEnabled = true;
        config.fbAdsEnabled = true;
    }

    static ActivityMedia open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMedia.class).putExtra("WHAT", mode);
        return Robolectric.buildActivity(ActivityMedia.class, intent).setup().get();
    }

    // Binds row i as the RecyclerView would and returns its view.
    static View row(ActivityMedia activity, int i) {
        RecyclerView.Adapter adapter = activity.binding.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(activity.binding.recyclerView, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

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

    // J7: the most liked posts screen lists the posts most liked first, with counts and dates.
    @Test
    public void mostLikedPostsComeFirst() {
        addPosts(5, 9, 1);
        ActivityMedia activity = open(AppConfig.MOST_LIKES_POST);

        View first = row(activity, 0);
        assertEquals("1", text(first, R.id.index_text));
        assertEquals("9", text(first, R.id.like_count_text));
        assertEquals("1", text(first, R.id.comment_count_text));
        assertEquals("14-09-2020", text(first, R.id.date_text));
        assertEquals("5", text(row(activity, 1), R.id.like_count_text));
        assertEquals("1", text(row(activity, 2), R.id.like_count_text));
    }

    // J12: every 7th row but row 0 carries an ad slot, and premium users get none.
    @Test
    public void seventhRowCarriesAnAdUnlessPremium() {
        addPosts(9, 8, 7, 6, 5, 4, 3, 2, 1);
        ActivityMedia activity = open(AppConfig.MOST_POPULAR);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 7).findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.GONE, row(activity, 8).findViewById(R.id.ad_container).getVisibility());

        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putBoolean("premium", true).commit();
        activity = open(AppConfig.MOST_POPULAR);
        assertEquals(View.GONE, row(activity, 7).findViewById(R.id.ad_container).getVisibility());
    }
}
