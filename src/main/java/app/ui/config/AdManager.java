/*
 * Fills the app's ad slots from the shared AppConfig. Native slots inflate the layout they are
 * given, banners show the first promoted app's logo, and the interstitial opens AdsActivity with a
 * promoted app whose logo is already cached. The promoted lists are filled elsewhere, so a call
 * made before they load simply shows nothing. One lazily built instance serves the whole app.
 */
package app.ui.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentavo.analyzer.account.activity.AdsActivity;
import com.rentavo.analyzer.account.gson.App;

import java.io.File;

/**
 * Stand-in for the ad networks' SDKs, which this build does not carry. Native slots show the given
 * ad layout as a plain placeholder; banners and the interstitial show the house ads, the promoted
 * apps that AdsLoadTask loads from the ad server.
 */
public class AdManager {
    private static AdManager instance;
    /**
     * Read on every call, so ids and app lists set later are picked up without building a new
     * manager.
     */
    private final AppConfig config = AppConfig.getInstance();

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Switches each native network on when the ad server gave it an id ("0" means off).
     */
    public void preloadAds(Context context) {
        // With a nativeId of "ab12" the flag turns on; with null or "0" it stays off. Both flags
        // are rewritten on every call.
        config.unifiedAdsEnabled = config.nativeId != null && !config.nativeId.equals("0");
        config.fbAdsEnabled = config.fbNativeId != null && !config.fbNativeId.equals("0");
    }

    public void loadUnifiedAd(Context context, ViewGroup container, int layout) {
        // Clearing first keeps a slot from stacking layouts when it is filled again; the inflated
        // layout is attached directly to the container.
        container.removeAllViews();
        LayoutInflater.from(context).inflate(layout, container, true);
    }

    public void loadFacebookAd(Context context, ViewGroup container, int layout) {
        // Both networks get the same inflated layout, so the chosen network makes no visible
        // difference here.
        loadUnifiedAd(context, container, layout);
    }

    // The placeholders hold nothing to release.
    public void clearAd(Context context) {
    }

    public void loadBannerAd(Context context, FrameLayout container, boolean fallback) {
        // The fallback flag does not change what is shown; every call replaces the slot's content
        // with a fresh ImageView.
        container.removeAllViews();
        ImageView view = new ImageView(context);
        container.addView(view);
        loadAdIntoView(context, view);
    }

    public void loadSecondaryBannerAd(Context context, FrameLayout container, boolean fallback) {
        loadBannerAd(context, container, fallback);
    }

    /**
     * Shows the first promoted app's logo; a tap opens its store page.
     */
    public void loadAdIntoView(Context context, ImageView view) {
        // With no promoted apps loaded, the ImageView stays empty and gets no click listener.
        if (config.nativeBigApps.isEmpty()) {
            return;
        }
        App app = config.nativeBigApps.get(0);
        Glide.with(context).load(app.getLogo()).into(view);
        // The lambda captures context, so the view keeps the caller's context reachable for as
        // long as the listener stays set.
        view.setOnClickListener(v -> context.startActivity(storePage(app.getPackageName())));
    }

    /**
     * Opens the house interstitial with the first promoted app whose logo is cached.
     */
    public void showInterstitial(Activity activity, boolean onLeave) {
        // Apps are tried in list order; if no logo file exists yet, nothing opens and the caller
        // carries on. onLeave does not change the choice.
        for (App app : config.interstitialApps) {
            // Only a logo already on disk qualifies, so the interstitial never waits on a
            // download.
            if (new File(app.getLogo()).exists()) {
                activity.startActivity(new Intent(activity, AdsActivity.class)
                        .putExtra("logo", app.getLogo())
                        .putExtra("package", app.getPackageName()));
                return;
            }
        }
    }

    public static Intent storePage(String packageName) {
        // Builds a view intent for the store's details page of the package; the caller starts it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    }
}
