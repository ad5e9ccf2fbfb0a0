/*
 * Comparing b before a reverses the natural order; equal counts give zero, so a stable sort keeps
 * their order.
 */
package app.ui.comparator;

import com.rentavo.analyzer.account.gson.Users;

import java.util.Comparator;

/**
 * Orders people by the comments they wrote, most first.
 */
public class UserCommentsComparator implements Comparator<Users> {
    @Override
    public int compare(Users a, Users b) {
        return Integer.compare(b.getCommentCount(), a.getCommentCount());
    }
}
