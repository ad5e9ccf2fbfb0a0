/*
 * Shows the interstitial that AdManager.showInterstitial starts, reading the logo path and the
 * package name from its extras. The logo loads from the local file, a tap on it opens the store
 * page for the package, and Close only finishes this activity, returning to the screen beneath.
 */
package com.rentavo.analyzer.account.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.ActivityAdsBinding;
import app.ui.config.AdManager;

import com.bumptech.glide.Glide;
import com.rentavo.analyzer.account.R;

import java.io.File;

/**
 * The house interstitial: a promoted app's cached logo, which opens its store page, and Close.
 */
public class AdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAdsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_ads);
        Glide.with(this).load(new File(getIntent().getStringExtra("logo"))).into(binding.logoImage);
        binding.logoImage.setOnClickListener(v -> startActivity(AdManager.storePage(getIntent().getStringExtra("package"))));
        binding.closeButton.setOnClickListener(v -> finish());
    }
}
