/*
 * Presents one ranking of the account's data, either posts or users, chosen by the integer "WHAT"
 * extra that onCreate compares against mode constants on the shared AppConfig. onCreate sets the
 * title. When the likes or comments data the mode needs is flagged as present, it calls a loader
 * that fills userList, or goes straight to refreshList; otherwise it starts a repeating progress
 * timer. refreshList copies and sorts the source list, marks every seventh row as an ad slot for
 * non-premium users and attaches a fresh adapter, while allUsers keeps the unfiltered rows that
 * filterUsers searches. The merged secret-admirer list is built once into config.userData and
 * reused by later loaders.
 */
package com.rentavo.analyzer.account.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;
import com.rentavo.analyzer.account.gson.Media;
import com.rentavo.analyzer.account.gson.Users;
import app.ui.adapter.MediaAdapter;
import app.ui.adapter.UserListAdapter;
import app.ui.binding.ActivityFollowerBinding;
import app.ui.comparator.MediaCommentComparator;
import app.ui.comparator.MediaPopularityComparator;
import app.ui.comparator.UserCommentsComparator;
import app.ui.comparator.UserLikesComparator;
import app.ui.config.AdManager;
import app.ui.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;

public class ActivityMedia extends AppCompatActivity {


    /**
     * Selected screen; every branch in onCreate, refreshList, startProgressTimer and
     * markAdPositions keys off this value compared to config constants.
     */
    int mode;
    AppConfig config = AppConfig.getInstance();
    /**
     * At most one timer is kept: startProgressTimer cancels any previous one, and
     * stopProgressTimer cancels and clears it.
     */
    Timer progressTimer;
    int listType; // 1-> like 2-> comment 3-> like & comment
    ActivityFollowerBinding binding;
    MediaAdapter mediaAdapter;
    UserListAdapter userAdapter;
    /**
     * Post rows for the post modes; refreshList replaces it with a fresh copy of
     * config.userData.medias each time.
     */
    ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * Rows shown in user modes. Loaders append to it before refreshList, and filterUsers clears
     * and refills it from allUsers.
     */
    ArrayList<Users> userList = new ArrayList<>();
    /**
     * Unfiltered snapshot taken in refreshList before ad marking, so clearing the search box
     * restores every row.
     */
    ArrayList<Users> allUsers = new ArrayList<>();


    /**
     * Lists followers and followed accounts that appear in neither likers nor commenters, by
     * testing them against the merged secret-admirer list. Followers and following are
     * concatenated without removing duplicates, so an account in both lists is added to userList
     * twice.
     */
    final void loadNoLikesAndCommentsUsers() {
        ArrayList<Users> checkList = new ArrayList<>();
        checkList.addAll(config.userData.followers);
        checkList.addAll(config.userData.following);

        // The merge runs only while config.userData.secretAdmirers is empty, so once built it is
        // reused by every later load in any mode that shares this config.
        if (config.userData.secretAdmirers.size() <= 0) {
            ArrayList<Users> arrayList = new ArrayList<>();
            arrayList.addAll(config.userData.likers);
            arrayList.addAll(config.userData.commenters);
            for (int i = 0; i < arrayList.size(); i++) {
                // Entries are matched by id. First occurrences are added unchanged, without
                // setting a score; on a repeat, the current object replaces the stored one and its
                // score becomes both objects' like and comment counts added. A liker stored with 3
                // likes and 0 comments, then met as a commenter with 0 likes and 2 comments, ends
                // as the commenter object with score 5.
                if(indexInSecretList(arrayList.get(i)) != -1){
                    Users user = arrayList.get(i);
                    int index = indexInSecretList(arrayList.get(i));
                    user.setScore(config.userData.secretAdmirers.get(index).getLikeCount() + config.userData.secretAdmirers.get(index).getCommentCount() + user.getLikeCount() + user.getCommentCount());
                    config.userData.secretAdmirers.set(index, user);
                } else {
                    config.userData.secretAdmirers.add(arrayList.get(i));
                }
            }
        }

        for (int i = 0; i < checkList.size(); i++) {
            // The merged list holds everyone who liked or commented, so an account is kept only if
            // it did neither.
            if (!isInSecretList(checkList.get(i))) {
                userList.add(checkList.get(i));
            }
        }
        // refreshList does not sort in NO_LIKES_COMMENTS mode, so rows keep follower order
        // followed by following order.
        refreshList();
    }

    /**
     * Cancelling first keeps two ProgressTask schedules from running side by side.
     */
    private void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        // The small-format ad is requested while waiting; refreshList requests the banner format
        // instead through showAds(false).
        binding.progressBar.setVisibility(View.VISIBLE);
        showAds(true);
        if (mode == config.MOST_LIKES_TO_ME) {
            binding.progressBar.setProgress(config.userData.maxLikes);
        } else if (mode == config.NO_LIKES_TO_ME) {
            binding.progressBar.setProgress(config.userData.maxLikes);
        } else if (mode == config.MOST_COMMENT_TO_ME) {
            binding.progressBar.setProgress(config.userData.maxComments);
        } else if (mode == config.NO_COMMENTS_TO_ME) {
            binding.progressBar.setProgress(config.userData.maxComments);
        } else if (mode == config.MOST_LIKES_COMMENT) {
            // Modes mixing likes and comments use the integer mean, so maxLikes 41 and maxComments
            // 20 give (41 + 20) / 2 = 30. Modes not listed leave the bar's progress as it was.
            binding.progressBar.setProgress((config.userData.maxLikes + config.userData.maxComments) / 2);
        } else if (mode == config.NO_LIKES_COMMENTS) {
            binding.progressBar.setProgress((config.userData.maxLikes + config.userData.maxComments) / 2);
        } else if (mode == config.MOST_SECRET_ADMIRERS){
            binding.progressBar.setProgress((config.userData.maxLikes + config.userData.maxComments) / 2);
        } else if (mode == config.BEST_FRIENDS){
            binding.progressBar.setProgress((config.userData.maxLikes + config.userData.maxComments) / 2);
        }


        // ProgressTask receives this activity and first runs one second after scheduling, then
        // every second, on the Timer's own background thread rather than the UI thread.
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new ProgressTask(this), 1000, 1000);
    }

    /**
     * Can be called when no timer is running, since the null check skips cancel; the bar is hidden
     * either way.
     */
    final void stopProgressTimer() {
        binding.progressBar.setVisibility(View.GONE);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Does nothing for premium users. Otherwise it clears every ad flag left on the rows first,
     * because the rows are the same objects held in config.userData lists and earlier passes or
     * filters may have marked other positions.
     */
    private void markAdPositions() {
        if (!App.isPremium()) {
            // The eight user-list modes take this branch; every other mode, including the three
            // post modes, marks mediaList instead.
            if (mode == config.MOST_LIKES_TO_ME || mode == config.MOST_COMMENT_TO_ME || mode == config.MOST_LIKES_COMMENT || mode == config.NO_COMMENTS_TO_ME || mode == config.NO_LIKES_TO_ME || mode == config.NO_LIKES_COMMENTS || mode == config.MOST_SECRET_ADMIRERS || mode == config.BEST_FRIENDS) {

                for (int i = userList.size() - 1; i >= 0; i--) {
                    if (userList.get(i).isAd()) {
                        Users item = userList.get(i);
                        item.setAd(false);
                        userList.set(i, item);
                    }
                }

                // The featured flag alternates between ad slots from a random start: for 20 rows
                // and a true start, row 7 is featured and row 14 is not.
                boolean showFeatured = new Random().nextBoolean();
                for (int i = 0; i < userList.size(); i++) {
                    if (i == 0) {
                        continue;
                    }

                    // Only indexes 7, 14, 21 and so on qualify, with 0 skipped above, so a list of
                    // seven or fewer rows gets no ad slot; refreshList shows moreButton above the
                    // same size.
                    if (i % 7 == 0) {
                        Users item = userList.get(i);
                        item.setAd(true);
                        if (showFeatured) {
                            item.setFeatured(true);
                        } else {
                            item.setFeatured(false);
                        }
                        showFeatured = !showFeatured;
                        userList.set(i, item);
                    }
                }

            } else {
                // Same clear-then-mark pass as the user branch, applied to post rows.
                for (int i = mediaList.size() - 1; i >= 0; i--) {
                    if (mediaList.get(i).isAd()) {
                        Media item = mediaList.get(i);
                        item.setAd(false);
                        mediaList.set(i, item);
                    }
                }

                boolean showFeatured = new Random().nextBoolean();
                for (int i = 0; i < mediaList.size(); i++) {
                    if (i == 0) {
                        continue;
                    }

                    if (i % 7 == 0) {
                        Media item = mediaList.get(i);
                        item.setAd(true);
                        if (showFeatured) {
                            item.setFeatured(true);
                        } else {
                            item.setFeatured(false);
                        }
                        showFeatured = !showFeatured;
                        mediaList.set(i, item);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the visible list for the current mode and attaches a new adapter on every call
     * instead of updating the old one. Post modes and the two "most ... to me" modes copy their
     * source from config.userData; the other user modes use the userList a loader has already
     * filled.
     */
    final void refreshList() {
        if (mode == config.MOST_POPULAR) {
            // MOST_POPULAR and MOST_LIKES_POST both sort with MediaPopularityComparator, so both
            // give the same order.
            mediaList = new ArrayList<>(config.userData.medias);
            Collections.sort(mediaList, new MediaPopularityComparator());
            markAdPositions();
            mediaAdapter = new MediaAdapter(this, mediaList);
            binding.recyclerView.setAdapter(mediaAdapter);
        } else if (mode == config.MOST_LIKES_POST) {
            mediaList = new ArrayList<>(config.userData.medias);
            Collections.sort(mediaList, new MediaPopularityComparator());
            markAdPositions();
            mediaAdapter = new MediaAdapter(this, mediaList);
            binding.recyclerView.setAdapter(mediaAdapter);
        } else if (mode == config.MOST_COMMENT_POST) {
            mediaList = new ArrayList<>(config.userData.medias);
            Collections.sort(mediaList, new MediaCommentComparator());
            markAdPositions();
            mediaAdapter = new MediaAdapter(this, mediaList);
            binding.recyclerView.setAdapter(mediaAdapter);
        } else if (mode == config.MOST_LIKES_TO_ME) {
            // Copying keeps the sort from reordering config.userData.likers itself, though the
            // Users objects inside are shared.
            userList = new ArrayList(config.userData.likers);
            Collections.sort(userList, new UserLikesComparator());
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            // listType is kept so filterUsers can rebuild the adapter with the same display kind.
            listType = 1;
            userAdapter = new UserListAdapter(this, userList, 1);
            binding.recyclerView.setAdapter(userAdapter);
        } else if (mode == config.MOST_COMMENT_TO_ME) {
            userList = new ArrayList(config.userData.commenters);
            Collections.sort(userList, new UserCommentsComparator());
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 2;
            userAdapter = new UserListAdapter(this, userList, 2);
            binding.recyclerView.setAdapter(userAdapter);
        } else if (mode == config.MOST_LIKES_COMMENT || mode == config.BEST_FRIENDS) {
            // Sorts userList in place; in these two modes loadBestFriends filled it from the
            // merged secret-admirer list.
            Collections.sort(userList, new UserLikesComparator());
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 3;
            userAdapter = new UserListAdapter(this, userList, 3);
            binding.recyclerView.setAdapter(userAdapter);
        } else if (mode == config.NO_LIKES_TO_ME) {
            // The three "no ..." branches skip sorting, set moreButton and the banner ad
            // themselves and return, ending in the same state as the shared tail below.
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 1;
            userAdapter = new UserListAdapter(this, userList, 1);
            binding.recyclerView.setAdapter(userAdapter);
            binding.moreButton.setVisibility(userList.size() > 7 ? View.VISIBLE : View.GONE);
            showAds(false);
            return;
        } else if (mode == config.NO_COMMENTS_TO_ME) {
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 2;
            userAdapter = new UserListAdapter(this, userList, 2);
            binding.recyclerView.setAdapter(userAdapter);
            binding.moreButton.setVisibility(userList.size() > 7 ? View.VISIBLE : View.GONE);
            showAds(false);
            return;
        } else if (mode == config.NO_LIKES_COMMENTS) {
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 3;
            userAdapter = new UserListAdapter(this, userList, 3);
            binding.recyclerView.setAdapter(userAdapter);
            binding.moreButton.setVisibility(userList.size() > 7 ? View.VISIBLE : View.GONE);
            showAds(false);
            return;
        } else if (mode == config.MOST_SECRET_ADMIRERS) {
            // userList here comes from loadSecretAdmirers and is sorted by UserLikesComparator
            // like the combined modes.
            Collections.sort(userList, new UserLikesComparator());
            allUsers = new ArrayList<>(userList);
            markAdPositions();
            listType = 3;
            userAdapter = new UserListAdapter(this, userList, 3);
            binding.recyclerView.setAdapter(userAdapter);
        }
        // moreButton appears only when more than seven rows exist; showAds(false) requests the
        // banner-format ad into the same container the waiting screen used.
        binding.moreButton.setVisibility(userList.size() > 7 ? View.VISIBLE : View.GONE);
        showAds(false);
    }

    /**
     * Lists accounts that liked or commented but do not follow the user. It first ensures the
     * merged admirer list exists with the same one-time merge as loadNoLikesAndCommentsUsers, then
     * keeps entries whose id is absent from followers; the following list is not checked.
     */
    final void loadSecretAdmirers() {
        if (config.userData.secretAdmirers.size() <= 0) {
            ArrayList<Users> arrayList = new ArrayList<>();
            arrayList.addAll(config.userData.likers);
            arrayList.addAll(config.userData.commenters);
            for (int i = 0; i < arrayList.size(); i++) {
                if(indexInSecretList(arrayList.get(i)) != -1){
                    Users user = arrayList.get(i);
                    int index = indexInSecretList(arrayList.get(i));
                    user.setScore(config.userData.secretAdmirers.get(index).getLikeCount() + config.userData.secretAdmirers.get(index).getCommentCount() + user.getLikeCount() + user.getCommentCount());
                    config.userData.secretAdmirers.set(index, user);
                } else {
                    config.userData.secretAdmirers.add(arrayList.get(i));
                }
            }
        }

        ArrayList<Users> checkList = new ArrayList<>();
        checkList.addAll(config.userData.secretAdmirers);

        for (int i = 0; i < checkList.size(); i++) {
            if (!isInFollowersList(checkList.get(i))) {
                userList.add(checkList.get(i));
            }
        }
        refreshList();
    }

    /**
     * Copies the merged likers-and-commenters list as is, replacing userList instead of appending
     * to it; ordering is left to refreshList's UserLikesComparator sort. Both MOST_LIKES_COMMENT
     * and BEST_FRIENDS come through here.
     */
    final void loadBestFriends() {

        if (config.userData.secretAdmirers.size() <= 0) {
            ArrayList<Users> arrayList = new ArrayList<>();
            arrayList.addAll(config.userData.likers);
            arrayList.addAll(config.userData.commenters);
            for (int i = 0; i < arrayList.size(); i++) {
                if(indexInSecretList(arrayList.get(i)) != -1){
                    Users user = arrayList.get(i);
                    int index = indexInSecretList(arrayList.get(i));
                    user.setScore(config.userData.secretAdmirers.get(index).getLikeCount() + config.userData.secretAdmirers.get(index).getCommentCount() + user.getLikeCount() + user.getCommentCount());
                    config.userData.secretAdmirers.set(index, user);
                } else {
                    config.userData.secretAdmirers.add(arrayList.get(i));
                }
            }
        }


        userList = new ArrayList<>(config.userData.secretAdmirers);
        refreshList();
    }

    /**
     * Keeps followers and followed accounts whose id is not among commenters, appending to
     * userList; an account in both followers and following appears twice.
     */
    final void loadNoCommentsUsers() {
        ArrayList<Users> checkList = new ArrayList<>();
        checkList.addAll(config.userData.followers);
        checkList.addAll(config.userData.following);

        for (int i = 0; i < checkList.size(); i++) {
            if (!isInCommentersList(checkList.get(i))) {
                userList.add(checkList.get(i));
            }
        }
        refreshList();
    }

    /**
     * Same as loadNoCommentsUsers but tested against likers.
     */
    final void loadNoLikesUsers() {
        ArrayList<Users> checkList = new ArrayList<>();
        checkList.addAll(config.userData.followers);
        checkList.addAll(config.userData.following);

        for (int i = 0; i < checkList.size(); i++) {
            if (!isInLikersList(checkList.get(i))) {
                userList.add(checkList.get(i));
            }
        }
        refreshList();
    }

    @Override
    public void onBackPressed() {
        // The activity is left through super first; the interstitial is then requested with true,
        // whereas onCreate passes false.
        super.onBackPressed();
        AdManager.getInstance().showInterstitial(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follower);
        // The screen stays on while this activity is shown, which covers the wait for the progress
        // timer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        config.styleToolbar(binding.toolbar);

        AdManager.getInstance().showInterstitial(this, false);
        // Sizes scale from a 720 x 1280 reference: on a 1080-pixel-wide screen the text is 32 *
        // 1080 / 720 = 48, in raw pixels because of COMPLEX_UNIT_PX.
        binding.searchInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * config.screenWidth / 720);
        binding.searchInput.setTypeface(config.typeface);
        // On a 1920-pixel-tall screen the button is 90 * 1920 / 1280 = 135 px high, with top and
        // bottom margins of 10 * 1920 / 1280 = 15 px.
        int height = ( 90 * config.screenHeight) / 1280;
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        buttonParams.leftMargin = buttonParams.rightMargin = 10 * config.screenWidth / 720;
        buttonParams.topMargin = 10 * config.screenHeight / 1280;
        buttonParams.bottomMargin = 10 * config.screenHeight / 1280;
        binding.moreButton.setLayoutParams(buttonParams);

        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Side margins of 30 px at 720 width grow to 45 px on a 1080-pixel-wide screen.
        searchParams.leftMargin = searchParams.rightMargin = 30 * config.screenWidth / 720;
        binding.searchInput.setLayoutParams(searchParams);
        // Search input goes through SearchTextWatcher, which is given this activity.
        binding.searchInput.addTextChangedListener(new SearchTextWatcher(this));

        // Loaders append to userList, so it is emptied before any of them run.
        userList.clear();


        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing WHAT key reads as 0. If mode matches no constant, no title, list or timer is set
        // up.
        mode = getIntent().getExtras().getInt("WHAT");
        if (mode == config.MOST_POPULAR) {
            getSupportActionBar().setTitle("Most Popular Post");
            refreshList();
        } else if (mode == config.MOST_LIKES_POST) {
            getSupportActionBar().setTitle("Most Liked Post");
            refreshList();
        } else if (mode == config.MOST_COMMENT_POST) {
            getSupportActionBar().setTitle("Most Commented Post");
            refreshList();
        } else if (mode == config.MOST_LIKES_TO_ME) {
            getSupportActionBar().setTitle("Most Likes to you");
            // When the needed data is not flagged as present, only the progress timer starts and
            // no list is built here.
            if (config.userData.hasLikes) {
                refreshList();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.MOST_COMMENT_TO_ME) {
            getSupportActionBar().setTitle("Most Comments to you");
            if (config.userData.hasComments) {
                refreshList();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.MOST_LIKES_COMMENT) {
            getSupportActionBar().setTitle("Most Likes & Comments to you");
            // Modes combining likes and comments need both flags set.
            if (config.userData.hasLikes && config.userData.hasComments) {
                loadBestFriends();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.BEST_FRIENDS) {
            getSupportActionBar().setTitle("Best Friends");
            if (config.userData.hasLikes && config.userData.hasComments) {
                loadBestFriends();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.NO_LIKES_TO_ME) {
            getSupportActionBar().setTitle("No Likes to you");
            if (config.userData.hasLikes) {
                loadNoLikesUsers();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.NO_COMMENTS_TO_ME) {
            getSupportActionBar().setTitle("No Comments to you");
            if (config.userData.hasComments) {
                loadNoCommentsUsers();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.NO_LIKES_COMMENTS) {
            getSupportActionBar().setTitle("No Likes & Comments to you");
            if (config.userData.hasLikes && config.userData.hasComments) {
                loadNoLikesAndCommentsUsers();
            } else {
                startProgressTimer();
            }
        } else if (mode == config.MOST_SECRET_ADMIRERS) {
            getSupportActionBar().setTitle("Secret Admirers");
            if (config.userData.hasLikes && config.userData.hasComments) {
                loadSecretAdmirers();
            } else {
                startProgressTimer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops further ProgressTask runs after the activity is gone;
        // any exception from it is printed, not rethrown.
        super.onDestroy();
        try {
            stopProgressTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is handled as a back press, so it also triggers the interstitial;
        // super still runs for every item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds userList from allUsers. Empty text restores all rows; otherwise a row matches when
     * its username or full name contains the text, ignoring case, and the else-if adds each match
     * once. Ad slots are then recomputed, so positions 7, 14 and so on count from the filtered
     * order.
     */
    void filterUsers(String txt) {
        userList.clear();
        // The adapter is detached first and reattached only when something matched, so a search
        // with no matches leaves the list with no adapter at all.
        binding.recyclerView.setAdapter(null);
        if (txt.length() == 0) {
            for (int i = 0; i < allUsers.size(); i++) {
                userList.add(allUsers.get(i));
            }
        } else {
            for (int i = 0; i < allUsers.size(); i++) {
                if (allUsers.get(i).getUsername().toLowerCase().contains(txt.toLowerCase())) {
                    userList.add(allUsers.get(i));
                } else if (allUsers.get(i).getFullName().toLowerCase().contains(txt.toLowerCase())) {
                    userList.add(allUsers.get(i));
                }
            }
        }

        markAdPositions();
        if (userList.size() > 0) {
            userAdapter = new UserListAdapter(this, userList, listType);
            binding.recyclerView.setAdapter(userAdapter);
        }
    }

    /**
     * Linear scan comparing ids with equals, so each call costs one pass over the list and every
     * list entry needs a non-null id.
     */
    private boolean isInFollowersList(Users user) {
        for (int i = 0; i < config.userData.followers.size(); i++) {
            if (config.userData.followers.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same id scan as isInFollowersList, over the merged secret-admirer list.
     */
    private boolean isInSecretList(Users user) {
        for (int i = 0; i < config.userData.secretAdmirers.size(); i++) {
            if (config.userData.secretAdmirers.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same id scan, over config.userData.likers.
     */
    private boolean isInLikersList(Users user) {
        for (int i = 0; i < config.userData.likers.size(); i++) {
            if (config.userData.likers.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching position or -1; callers test for -1 before using the index.
     */
    private int indexInSecretList(Users user) {
        for (int i = 0; i < config.userData.secretAdmirers.size(); i++) {
            if (config.userData.secretAdmirers.get(i).getId().equals(user.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * isSmall picks native or Facebook layouts, falling back to loadBanner, while false picks a
     * banner ad. With modeBoth, a coin flip chooses which provider is tried first. Any other
     * adMode value loads nothing.
     */
    private void showAds(boolean isSmall) {

        // Under modeBoth, the coin flip also picks the banner call: loadBannerAd on one side and
        // loadSecondaryBannerAd on the other, both with true.
        if (config.adMode == config.modeBoth) {
            if (new Random().nextBoolean()) {
                if (isSmall) {
                    if (config.unifiedAdsEnabled) {
                        AdManager.getInstance().loadUnifiedAd(this, binding.bannerContainer, R.layout.ad_unified_media);
                    } else if (config.fbAdsEnabled) {
                        AdManager.getInstance().loadFacebookAd(this, binding.bannerContainer, R.layout.ad_fb_media);
                    } else {
                        loadBanner(binding.bannerContainer);
                    }
                } else {
                    AdManager.getInstance().loadBannerAd(this, binding.bannerContainer, true);
                }
            } else {
                if (isSmall) {
                    if (config.fbAdsEnabled) {
                        AdManager.getInstance().loadFacebookAd(this, binding.bannerContainer, R.layout.ad_fb_media);
                    } else if (config.unifiedAdsEnabled) {
                        AdManager.getInstance().loadUnifiedAd(this, binding.bannerContainer, R.layout.ad_unified_media);
                    } else {
                        loadBanner(binding.bannerContainer);
                    }
                } else {
                    AdManager.getInstance().loadSecondaryBannerAd(this, binding.bannerContainer, true);
                }
            }
        } else if (config.adMode == config.modeUnified) {
            // Single-provider modes pass false to the banner calls, unlike modeBoth.
            if (isSmall) {
                AdManager.getInstance().loadUnifiedAd(this, binding.bannerContainer, R.layout.ad_unified_media);
            } else {
                AdManager.getInstance().loadBannerAd(this, binding.bannerContainer, false);
            }
        } else if (config.adMode == config.modeFacebook) {
            if (isSmall) {
                AdManager.getInstance().loadFacebookAd(this, binding.bannerContainer, R.layout.ad_fb_media);
            } else {
                AdManager.getInstance().loadSecondaryBannerAd(this, binding.bannerContainer, false);
            }
        }
    }


    /**
     * Same id scan, over config.userData.commenters.
     */
    private boolean isInCommentersList(Users user) {
        for (int i = 0; i < config.userData.commenters.size(); i++) {
            if (config.userData.commenters.get(i).getId().equals(user.getId())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Fallback image ad: replaces whatever the container held with an ImageView as wide as the
     * screen and 500/720 of that as tall, so 500 px on a 720-pixel-wide screen, then lets
     * AdManager fill it. Any exception is printed, which can leave the container empty.
     */
    private void loadBanner(FrameLayout flBanner) {
        try {
            flBanner.removeAllViews();
            ImageView iv = new ImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(config.screenWidth, (500 * config.screenWidth / 720));
            iv.setLayoutParams(params);
            flBanner.addView(iv);
            AdManager.getInstance().loadAdIntoView(this, iv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
