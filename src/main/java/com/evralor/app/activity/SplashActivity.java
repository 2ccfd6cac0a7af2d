package com.evralor.app.activity;

import android.content.Intent;

import app.ads.RateActivity;
import app.listener.SplashAdAdapter;
import app.listener.SplashAdListener;
import app.listener.SplashOpenListener;

import c.g.b.b.a.c_2;
import c.g.b.b.a.e_2;
import c.g.b.b.a.m;
import c.g.b.b.a.n;

import com.evralor.app.MyApplication;
import com.evralor.app.util.AppOpenManager;
import com.slideshow.photomovie.videomaker.R;

import java.util.Objects;

public class SplashActivity extends RateActivity {

    public static final int DEFAULT_INT = 0;

    public boolean adReady = false;
    public int nativeAdCount;
    public m interstitialAd;
    public boolean inForeground = true;


    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Scheduling the rate prompt here just starts loading the ads.
     */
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

    /**
     * Installs the app-open callback, then either relies on the app-open ad or loads an
     * interstitial. It always starts a native ad load as well.
     */
    public final void loadAds() {
        AppOpenManager appOpenManager = MyApplication.appOpenManager;
        appOpenManager.callback = new SplashOpenListener(this);
        if (appOpenManager.showAdIfAvailable()) {
            adReady = true;
        }
        else {
            // Load interstitial
            interstitialAd = new m(this);
            interstitialAd.d(getString(R.string.admob_full_id));
            interstitialAd.b(new e_2(new e_2.a_2()));

            interstitialAd.c(new c_2() {
                @Override public void D() {
                    adReady = true;
                    goToMainIfReady();
                }

                // A failed interstitial load still lets navigation go ahead.
                @Override public void u(n adError) {
                    adReady = true;
                    goToMainIfReady();
                }
            });
        }
        // This is set whichever branch ran, so navigation is gated only by nativeAdCount and
        // isShowingAd.
        adReady = true;

        String nativeAdUnitId = getString(R.string.admob_native_id);
        Objects.requireNonNull(this, "context cannot be null");
        new c.g.b.b.a.d_2.Builder(this, nativeAdUnitId)
                .forUnifiedNativeAd(new SplashAdListener(this))
                .withAdListener(new SplashAdAdapter(this))
                .build()
                .loadAds(new e_2.a_2().addTestDevice("YOUR_TEST_DEVICE_ID").build(), 3);
    }

    public final void goToMainIfReady() {
        // Both conditions must hold. Until they do, each call returns without doing anything.
        if (adReady && nativeAdCount >= 3) {
            // There is no navigation while an app-open ad is on screen, so a later callback must
            // call this again.
            if (!AppOpenManager.isShowingAd) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();

                // The interstitial is shown after MainActivity is started, and only if this
                // activity was last in the foreground.
                if (inForeground && interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.f();
                }
                // Clearing the callback keeps later app-open events from reaching this finished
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
        // Every activity result, whatever its code, starts a fresh ad load.
        loadAds();
    }

}
