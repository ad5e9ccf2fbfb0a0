/*
 * Plain holder for one promoted app from the ad server. ImageDownloadTask switches logo from a URL
 * to a local file path once the image is cached.
 */
package com.rentavo.analyzer.account.gson;

/**
 * A promoted app from the ad server: its logo (a URL, or a cached file once downloaded) and its
 * package name.
 */
public class App {
    private String logo;
    private String packageName;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
