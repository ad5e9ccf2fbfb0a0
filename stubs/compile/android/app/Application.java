// Compile-time stand-in for the public face of android.app.Application, used only to compile
// com.rentavo.analyzer.account.app.App (see pom.xml). Robolectric's android-all also holds the
// SDK-hidden int getUserId() of Context, which App's static String getUserId() may not hide under
// javac; the public SDK has no such method. It is on no run-time class path.
package android.app;

import android.content.SharedPreferences;

public class Application {
    public static final int MODE_PRIVATE = 0;

    public void onCreate() {
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Returns null in this stub; Android returns the named preferences file.
        return null;
    }
}
