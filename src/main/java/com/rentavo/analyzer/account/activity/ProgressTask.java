/*
 * A TimerTask that ActivityMedia runs while its data loads. run is called off the main thread, so
 * each tick is reposted to the UI thread. There it sets the progress bar from userData's maxLikes
 * and maxComments. Once the flags the mode needs are set, it stops the timer and calls the loader
 * method for that mode.
 */
package com.rentavo.analyzer.account.activity;

import android.view.View;

import app.ui.config.AppConfig;
import app.ui.config.UserData;

import java.util.TimerTask;

/**
 * Ticks while ActivityMedia waits for the likes or comments its mode needs: shows how far the
 * fetch is, and once the data is in stops the timer and loads the list as onCreate would have.
 */
public class ProgressTask extends TimerTask {
    ActivityMedia activity;

    public ProgressTask(ActivityMedia activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(this::tick);
    }

    private void tick() {
        // the timer may already be stopped when a queued tick arrives
        if (activity.binding.progressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        UserData data = activity.config.userData;
        int mode = activity.mode;
        // Modes other than the like and comment ones need both. The bar then shows their integer
        // mean: maxLikes 50 and maxComments 21 give 35.
        boolean likes = mode == AppConfig.MOST_LIKES_TO_ME || mode == AppConfig.NO_LIKES_TO_ME;
        boolean comments = mode == AppConfig.MOST_COMMENT_TO_ME || mode == AppConfig.NO_COMMENTS_TO_ME;
        if (likes) {
            activity.binding.progressBar.setProgress(data.maxLikes);
        } else if (comments) {
            activity.binding.progressBar.setProgress(data.maxComments);
        } else {
            activity.binding.progressBar.setProgress((data.maxLikes + data.maxComments) / 2);
        }
        // Keeps waiting until the mode's flag is set; the mixed modes wait until hasLikes and
        // hasComments are both true.
        if (likes ? !data.hasLikes : comments ? !data.hasComments : !(data.hasLikes && data.hasComments)) {
            return;
        }
        // The timer is stopped before the list loads, so the load happens once.
        activity.stopProgressTimer();
        // Each mode maps to one loader; a mode not listed here stops the timer and loads nothing.
        if (mode == AppConfig.MOST_LIKES_TO_ME || mode == AppConfig.MOST_COMMENT_TO_ME) {
            activity.refreshList();
        } else if (mode == AppConfig.MOST_LIKES_COMMENT || mode == AppConfig.BEST_FRIENDS) {
            activity.loadBestFriends();
        } else if (mode == AppConfig.NO_LIKES_TO_ME) {
            activity.loadNoLikesUsers();
        } else if (mode == AppConfig.NO_COMMENTS_TO_ME) {
            activity.loadNoCommentsUsers();
        } else if (mode == AppConfig.NO_LIKES_COMMENTS) {
            activity.loadNoLikesAndCommentsUsers();
        } else if (mode == AppConfig.MOST_SECRET_ADMIRERS) {
            activity.loadSecretAdmirers();
        }
    }
}
