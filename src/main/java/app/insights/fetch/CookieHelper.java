/*
 * Clears WebView cookies and tests a cookie string for the markers of a logged-in session.
 */
package app.insights.fetch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.lang.ref.WeakReference;

public class CookieHelper {

    private WeakReference<Context> contextRef;

    public CookieHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void clearCookies(Context activity) {

        // From API 22 on, this branch clears with removeAllCookies and then flushes. Older devices
        // clear through CookieSyncManager and sync afterwards so that the removal is persisted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(activity);
            cookieSyncMngr.startSync();
            CookieManager cookieManager=CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * True only when the string is non-empty and contains all four of sessionid, ds_user_id=,
     * csrftoken= and urlgen=. This is a substring test, not a parse.
     */
    public boolean isLoggedIn(String cookies) {
        return (!TextUtils.isEmpty(cookies) && cookies.contains("sessionid") &&
                cookies.contains("ds_user_id=") && cookies.contains("csrftoken=") &&
                cookies.contains("urlgen="));
    }

}
