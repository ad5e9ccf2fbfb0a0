/*
 * Keeps one process-wide instance, created on first getInstance, which screens, fetch tasks and
 * AdManager all read and write directly through public fields. It carries the list codes and the
 * row type, the ad mode and ids with the promoted app lists, the screen metrics and font, and the
 * fetched UserData. Nothing here is synchronized, and the state lasts only as long as the process.
 */
package app.ui.config;

import android.graphics.Typeface;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.gson.App;

import java.util.ArrayList;

/**
 * Settings and data shared by the screens and the fetch tasks.
 */
public class AppConfig {
    private static AppConfig instance;

    // the lists ActivityMedia shows, passed as its "WHAT" extra
    public static final int MOST_POPULAR = 1;
    public static final int MOST_LIKES_POST = 2;
    public static final int MOST_COMMENT_POST = 3;
    public static final int MOST_LIKES_TO_ME = 4;
    public static final int MOST_COMMENT_TO_ME = 5;
    public static final int MOST_LIKES_COMMENT = 6;
    public static final int BEST_FRIENDS = 7;
    public static final int NO_LIKES_TO_ME = 8;
    public static final int NO_COMMENTS_TO_ME = 9;
    public static final int NO_LIKES_COMMENTS = 10;
    public static final int MOST_SECRET_ADMIRERS = 11;

    // the row type the adapters build views for
    public static final int TYPE_MOVIE = 1;

    // which ad network fills the ad slots
    public static final int modeBoth = 1;
    public static final int modeUnified = 2;
    public static final int modeFacebook = 3;
    /**
     * Starts with both networks; AdManager.preloadAds sets the two enabled flags from the ids
     * below.
     */
    public int adMode = modeBoth;
    public boolean unifiedAdsEnabled;
    public boolean fbAdsEnabled;

    public String bannerId;
    public String interstitialId;
    public String nativeId;
    public String videoId;
    public String fbBannerId;
    public String fbInterstitialId;
    public String fbNativeId;
    /**
     * Promoted apps from the ad server; nativeBigApps feeds the banners and interstitialApps the
     * house interstitial, each taking its first usable entry.
     */
    public ArrayList<App> adApps = new ArrayList<>();
    public ArrayList<App> interstitialApps = new ArrayList<>();
    public ArrayList<App> nativeBigApps = new ArrayList<>();

    // the display in pixels; row sizes scale from a 720x1280 reference
    public int screenWidth;
    public int screenHeight;
    public Typeface typeface = Typeface.DEFAULT;

    /**
     * One UserData for the life of the instance, which the fetch tasks fill while the screens read
     * it.
     */
    public UserData userData = new UserData();

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void styleToolbar(Toolbar toolbar) {
        // Colors are resolved through the toolbar's own context, so no activity has to be passed
        // in.
        toolbar.setBackgroundColor(ContextCompat.getColor(toolbar.getContext(), R.color.primary));
        toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.getContext(), R.color.title));
    }
}
