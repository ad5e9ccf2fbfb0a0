/*
 * First tab. It draws the profile header and one of six follower lists from config.userData, with
 * one button per list labelled with that list's size. MainActivity's fetch listeners call refresh
 * as data comes in, and each button sets shown and calls it too. refresh rebuilds the list adapter
 * every time, after writing the ad slot flags onto the shown list's Users.
 */
package com.rentavo.analyzer.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.adapter.FriendsAdapter;
import app.ui.binding.FragMainBinding;
import app.ui.config.AppConfig;
import app.ui.config.UserData;

import com.bumptech.glide.Glide;
import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.gson.Users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The profile, and one of the follower lists (mutual, fans, not following back, gained, lost,
 * unavailable), picked with a button each.
 */
public class MainFragment extends Fragment {
    AppConfig config = AppConfig.getInstance();
    FragMainBinding binding;
    /**
     * Index into lists(), starting at 0 (mutual). lists() has six entries, so it ranges from 0 to
     * 5.
     */
    int shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_main, container, false);
        // Buttons are added in lists() order, so child i of listButtons belongs to list i; refresh
        // relies on this when it labels them.
        for (int i = 0; i < lists().size(); i++) {
            final int list = i;
            Button button = new Button(getContext());
            button.setOnClickListener(v -> {
                shown = list;
                refresh();
            });
            binding.listButtons.addView(button);
        }
        refresh();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Shows what the fetch tasks have put into AppConfig so far.
     */
    public void refresh() {
        // A fetch task may finish before the view exists, or after onDestroyView cleared the
        // binding.
        if (binding == null) {
            return;
        }
        UserData data = config.userData;
        Glide.with(this).load(data.profilePicUrl).centerCrop().into(binding.profileImage);
        binding.usernameText.setText(data.username);
        binding.fullNameText.setText(data.fullName);
        // followerCount stays null until the profile task fills it, so the counts line stays blank
        // until then.
        if (data.followerCount != null) {
            binding.countsText.setText(getString(R.string.counts, data.followerCount, data.followingCount, data.mediaCount));
        }
        // R.array.follower_lists needs at least six titles, in lists() order.
        String[] titles = getResources().getStringArray(R.array.follower_lists);
        List<ArrayList<Users>> lists = lists();
        for (int i = 0; i < lists.size(); i++) {
            ((Button) binding.listButtons.getChildAt(i)).setText(titles[i] + " (" + lists.get(i).size() + ")");
        }
        markAdPositions(lists.get(shown));
        binding.followerList.setAdapter(new FriendsAdapter(getContext(), lists.get(shown)));
    }

    // As ActivityMedia.markAdPositions: rows 7, 14, 21... carry an ad slot, featured alternating
    // from a random start. The lists share their Users, so earlier marks are cleared.
    private void markAdPositions(ArrayList<Users> users) {
        boolean showFeatured = new Random().nextBoolean();
        for (int i = 0; i < users.size(); i++) {
            // With 15 users, rows 7 and 14 are ads. If the random start is true, row 7 is featured
            // and row 14 is not.
            users.get(i).setAd(i > 0 && i % 7 == 0);
            if (users.get(i).isAd()) {
                users.get(i).setFeatured(showFeatured);
                showFeatured = !showFeatured;
            }
        }
    }

    private List<ArrayList<Users>> lists() {
        // Built fresh on each call, so after sign-out it follows the replaced UserData.
        UserData data = config.userData;
        return Arrays.asList(data.mutualFollows, data.fans, data.notFollowingBack, data.gainedFollowers,
                data.lostFollowers, data.unavailableUsers);
    }
}
