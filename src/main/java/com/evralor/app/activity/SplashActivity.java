/*
 * Splash screen that, once the rate step hands over, shows an app-open ad if one is available, or
 * else loads an interstitial. In both cases it also requests three native ads. goToMainIfReady
 * opens MainActivity and finishes only when adReady is set, nativeAdCount has reached 3 and no
 * app-open ad is showing. The interstitial callbacks and finishRating both call it. A loaded
 * interstitial is shown only while the splash is in the foreground.
 */
package com.evralor.app.activity;

import android.content.Intent;

import app.ads.RateActivity;
import app.listener.SplashAdAdapter;
import app.listener.SplashAdListener;
import app.listener.SplashOpenListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import com.evralor.app.MyApplication;
import com.evralor.app.util.AppOpenManager;
import com.slideshow.photomovie.videomaker.R;

import java.util.Objects;

public class SplashActivity extends RateActivity {

    public static final int DEFAULT_INT = 0;

    public boolean adReady = false;
    /**
     * This class never increments it. goToMainIfReady waits for it to reach 3, the number of
     * native ads requested.
     */
    public int nativeAdCount;
    public InterstitialAd interstitialAd;
    /**
     * Set in onResume and cleared in onStop, so the interstitial is shown only while the splash is
     * visible.
     */
    public boolean inForeground = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void scheduleRatePrompt() {
        loadAds();
    }

    @Override
    public String getAdUnitId() {
        return getString(R.string.admob_full_id);
    }

    @Override
    public boolean shouldSkipRate() {
        return false;
    }

    @Override
    public void finishRating() {
        adReady = true;
        goToMainIfReady();
    }

    public final void loadAds() {
        AppOpenManager appOpenManager = MyApplication.appOpenManager;
        // The callback is registered before showAdIfAvailable, so the app-open ad's events reach
        // this activity. goToMainIfReady clears it after navigating.
        appOpenManager.callback = new SplashOpenListener(this);
        if (appOpenManager.showAdIfAvailable()) {
            adReady = true;
        }
        else {
            // Load interstitial
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_full_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override public void onAdLoaded() {
                    adReady = true;
                    goToMainIfReady();
                }

                // A failed load is treated like a successful one, so navigation goes ahead without
                // an interstitial.
                @Override public void onAdFailedToLoad(LoadAdError adError) {
                    adReady = true;
                    goToMainIfReady();
                }
            });
        }
        // This is set whichever branch ran, so navigation is gated only by nativeAdCount and
        // isShowingAd.
        adReady = true;

        // Three native ads are requested in one loadAds call. The SplashAdListener and
        // SplashAdAdapter built with this activity receive the results.
        String nativeAdUnitId = getString(R.string.admob_native_id);
        Objects.requireNonNull(this, "context cannot be null");
        new AdLoader.Builder(this, nativeAdUnitId)
                .forUnifiedNativeAd(new SplashAdListener(this))
                .withAdListener(new SplashAdAdapter(this))
                .build()
                .loadAds(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build(), 3);
    }

    public final void goToMainIfReady() {
        if (adReady && nativeAdCount >= 3) {
            if (!AppOpenManager.isShowingAd) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

                // The interstitial is shown only after MainActivity has been started, so
                // navigation never waits for the ad to be dismissed.
                if (inForeground && interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                // Clearing the callback keeps later app-open ad events from reaching this finished
                // activity.
                MyApplication.appOpenManager.callback = null;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
    }

    @Override
    public void onStop() {
        inForeground = false;
        super.onStop();
    }

    @Override public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned activity result restarts ad loading, which builds a new interstitial and a
        // new native ad request.
        loadAds();
    }

}
