/*
 * Plain public fields inside AppConfig that the fetch tasks fill and the screens read, with
 * nothing copied between them. Profile counts are held as strings. The likes fetch replaces medias
 * wholesale but appends to likers, so likers must be cleared before a new run for the counts to
 * start from zero.
 */
package app.ui.config;

import com.rentavo.analyzer.account.gson.Media;
import com.rentavo.analyzer.account.gson.Users;

import java.util.ArrayList;

/**
 * What the fetch tasks gather about the signed-in account, for the screens to show.
 */
public class UserData {
    public String followerCount;
    public String followingCount;
    public String mediaCount;
    public String username;
    public String fullName;
    public String profilePicUrl;

    public ArrayList<Users> followers = new ArrayList<>();
    public ArrayList<Users> following = new ArrayList<>();
    public ArrayList<Users> mutualFollows = new ArrayList<>();
    public ArrayList<Users> fans = new ArrayList<>();
    public ArrayList<Users> notFollowingBack = new ArrayList<>();
    public ArrayList<Users> gainedFollowers = new ArrayList<>();
    public ArrayList<Users> lostFollowers = new ArrayList<>();
    public ArrayList<Users> unavailableUsers = new ArrayList<>();

    public ArrayList<Media> medias = new ArrayList<>();
    public ArrayList<Users> likers = new ArrayList<>();
    public ArrayList<Users> commenters = new ArrayList<>();
    public ArrayList<Users> secretAdmirers = new ArrayList<>();

    // 0 to 50 while the likes and the comments are fetched; has* is set once they are all in
    public int maxLikes;
    public int maxComments;
    /**
     * hasLikes stays false after a failed run, so a screen can tell partial data from a complete
     * set.
     */
    public boolean hasLikes;
    public boolean hasComments;
}
