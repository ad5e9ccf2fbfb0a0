/*
 * Passes the whole text after each edit to ActivityMedia.filterUsers. The other two callbacks stay
 * empty, since only the final text is used.
 */
package com.rentavo.analyzer.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters ActivityMedia's people list as the search text changes.
 */
public class SearchTextWatcher implements TextWatcher {
    ActivityMedia activity;

    public SearchTextWatcher(ActivityMedia activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filterUsers(s.toString());
    }
}
