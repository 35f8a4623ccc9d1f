/*
 * Base activity that holds one ad banner per screen. showAdLayout picks and reveals the container,
 * loadAd creates a banner inside it, and refreshPage reloads that banner unless setBusy(true) has
 * been called. The storage checks and page tracking keep no state.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ads.banner.AdBanner;
import com.sku.photosuit.tracking.ScreenTracker;

/**
 * What the app's screens share: storage checks, the ad banner and page tracking.
 */
public class LocalBaseActivity extends Activity {

    private ViewGroup adLayout;
    private AdBanner adBanner;
    /**
     * Set while the screen is closing; the banner is then not loaded again.
     */
    private boolean busy = false;

    public Context getActivityContext() {
        return this;
    }

    public boolean hasStorageAccess() {
        // Only fully mounted storage counts; read-only or absent storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public void showStorageError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Must run before loadAd, which adds to the layout stored here; findViewById gives null for an
     * id that is not in the current content view.
     */
    public void showAdLayout(int layoutId) {
        adLayout = (ViewGroup) findViewById(layoutId);
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts a banner into the layout given to showAdLayout and loads it.
     */
    public void loadAd() {
        // Each call creates and adds a fresh banner and keeps only the newest one in adBanner, so
        // calling it twice leaves two banners in the layout.
        adBanner = new AdBanner(this);
        adLayout.addView(adBanner);
        adBanner.load();
    }

    /**
     * Loads the banner again when ads show.
     */
    public void refreshPage() {
        // Does nothing before loadAd has run, because adBanner is still null.
        if (adBanner != null && !busy)
            adBanner.load();
    }

    public void trackPageView() {
        ScreenTracker.trackScreen(this, getClass().getSimpleName());
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
