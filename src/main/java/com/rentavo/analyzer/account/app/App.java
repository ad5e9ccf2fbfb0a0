/*
 * Application subclass holding one private SharedPreferences file named app, opened in onCreate.
 * The static methods read and write its user_id, synced and premium keys. They therefore work only
 * once the application has been created and preferences is set.
 */
package com.rentavo.analyzer.account.app;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * The application: keeps the signed-in account and the sync state in SharedPreferences.
 */
public class App extends Application {
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("app", MODE_PRIVATE);
    }

    // Purchases go through the store's billing service, which this app does not carry: nothing
    // here sets the flag.
    public static boolean isPremium() {
        return preferences.getBoolean("premium", false);
    }

    /**
     * The signed-in account's id (the ds_user_id cookie), or null when nobody is signed in.
     */
    public static String getUserId() {
        return preferences.getString("user_id", null);
    }

    public static void setUserId(String userId) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // getUserId straight after already sees it.
        preferences.edit().putString("user_id", userId).apply();
    }

    /**
     * True once a followers sync has completed; later syncs record new followers as gained.
     */
    public static boolean isSynced() {
        return preferences.getBoolean("synced", false);
    }

    public static void setSynced(boolean synced) {
        preferences.edit().putBoolean("synced", synced).apply();
    }
}
