/*
 * Plain holder for an account. The identity fields come from the API or from FollowersDatabase;
 * the like and comment totals are added up by the fetch tasks; and the ad flags are set per row.
 * One Users object can sit in several UserData lists at once, so flags set for one list show in
 * the others.
 */
package com.rentavo.analyzer.account.gson;

/**
 * An account as the API lists it, with the like and comment counts gathered for it and the ad
 * slot flags of the row that shows it.
 */
public class Users {
    /**
     * The account's pk, the key of both FollowersDatabase tables.
     */
    private String id;
    private String username;
    private String fullName;
    private boolean isPrivate;
    private String profilePicUrl;
    private int type;
    /**
     * Totals over all posts: a user who liked two posts has likeCount 2.
     */
    private int likeCount;
    private int commentCount;
    private int score;
    private boolean ad;
    private boolean featured;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }
}
