/*
 * Loads the sign-in page in a WebView with JavaScript on and checks the cookies after every
 * finished page. When CookieHelper finds a signed-in account in them, the ds_user_id value is
 * stored through App.setUserId, MainActivity starts and this screen finishes, so Back does not
 * lead here again. InstagramRequest later sends the same cookie store with each API call.
 */
package com.rentavo.analyzer.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.insights.fetch.CookieHelper;
import app.ui.binding.ActivityLoginBinding;

import com.rentavo.analyzer.account.R;
import com.rentavo.analyzer.account.app.App;

/**
 * Signs in on the social network's own page; once its cookies show a signed-in account, keeps that
 * account's id and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity {
    static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Cookies are read for whichever URL just finished, so redirects within the site
                // are checked as well.
                String cookies = CookieManager.getInstance().getCookie(url);
                if (new CookieHelper(LoginActivity.this).isLoggedIn(cookies)) {
                    App.setUserId(userId(cookies));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
            }
        });
        binding.webView.loadUrl(LOGIN_URL);
    }

    static String userId(String cookies) {
        // Pairs are split on semicolons and trimmed, so "a=1; ds_user_id=42" yields "42"; with no
        // such pair the result is null.
        for (String cookie : cookies.split(";")) {
            if (cookie.trim().startsWith("ds_user_id=")) {
                return cookie.trim().substring("ds_user_id=".length());
            }
        }
        return null;
    }
}
