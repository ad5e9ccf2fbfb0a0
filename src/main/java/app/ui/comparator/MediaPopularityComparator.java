/*
 * Puts the larger like count first by comparing b against a; equal counts compare as zero.
 */
package app.ui.comparator;

import com.rentavo.analyzer.account.gson.Media;

import java.util.Comparator;

/**
 * Orders posts by like count, most first.
 */
public class MediaPopularityComparator implements Comparator<Media> {
    @Override
    public int compare(Media a, Media b) {
        return Integer.compare(b.getLikeCount(), a.getLikeCount());
    }
}
