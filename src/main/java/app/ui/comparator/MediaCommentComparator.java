/*
 * Swapping the arguments to Integer.compare sorts in descending order without the overflow risk of
 * subtracting counts.
 */
package app.ui.comparator;

import com.rentavo.analyzer.account.gson.Media;

import java.util.Comparator;

/**
 * Orders posts by comment count, most first.
 */
public class MediaCommentComparator implements Comparator<Media> {
    @Override
    public int compare(Media a, Media b) {
        return Integer.compare(b.getCommentCount(), a.getCommentCount());
    }
}
