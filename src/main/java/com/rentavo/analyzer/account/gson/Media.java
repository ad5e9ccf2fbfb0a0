/*
 * Plain holder for one post: id, thumbnail, like and comment counts, creation time and a type
 * code. It also carries the ad and featured flags that list code sets to place ad slots among the
 * rows.
 */
package com.rentavo.analyzer.account.gson;

/**
 * One post of the account, with the ad slot flags of the row that shows it.
 */
public class Media {
    private String id;
    private String thumbnailUrl;
    /**
     * Number of likers counted for this post; a post with likers ann and bob gets 2.
     */
    private int likeCount;
    private int commentCount;
    // seconds since the epoch
    private long createdAt;
    private int type;
    /**
     * Set for each row by the list's ad marking; featured counts only when ad is true.
     */
    private boolean ad;
    private boolean featured;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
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

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
