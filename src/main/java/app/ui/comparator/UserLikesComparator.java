/*
 * Gives a negative result when a gave more likes, so sorting puts the heaviest likers first.
 */
package app.ui.comparator;

import com.rentavo.analyzer.account.gson.Users;

import java.util.Comparator;

/**
 * Orders people by the likes they gave, most first.
 */
public class UserLikesComparator implements Comparator<Users> {
    @Override
    public int compare(Users a, Users b) {
        return Integer.compare(b.getLikeCount(), a.getLikeCount());
    }
}
