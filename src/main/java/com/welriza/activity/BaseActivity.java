/*
 * Every screen built on this class reports itself to App as the active activity, on creation and
 * again on each resume. App's record therefore follows whichever screen is in front. Subclasses
 * call replaceFragment to swap a fragment into a container view, and loadAdInto to add a banner to
 * a container in their layout.
 */
package com.welriza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welriza.App;

/**
 * Base of the app's screens: it keeps App's active activity up to date and holds the fragment and
 * ad helpers.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setActiveActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again here because onCreate does not run when the user comes back to an activity
        // still on the back stack.
        App.setActiveActivity(this);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        // commit() only schedules the transaction, so the fragment is attached when the main
        // looper runs it, not when this call returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public void loadAdInto(int containerId) {
        // The container must be a ViewGroup or the cast throws, and each call adds one more AdView
        // to it.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        ((ViewGroup) findViewById(containerId)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.loadAd(new AdRequest.Builder().build());
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
