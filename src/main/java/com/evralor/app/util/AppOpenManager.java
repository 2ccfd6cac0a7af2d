/*
 * Follows the foreground activity through lifecycle callbacks that it registers on itself, and
 * holds at most one loaded app-open ad in appOpenAd. The constructor registers itself and starts
 * the first load. fetchAd does nothing while an ad is held. showAdIfAvailable needs a held ad, a
 * tracked activity and no ad already on screen; it gives the ad an AppOpenAdCallback bound to this
 * manager, and otherwise starts another load instead.
 */
package com.evralor.app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.storage2.AppOpenAdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps one app-open ad loaded for the whole process and shows it on request over the activity
 * in front. isShowingAd stays true from the show until the ad is closed.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so all instances share it; it is set before show(), so a second request made during
     * a show returns false.
     */
    public static boolean isShowingAd = false;

    public final Application application;
    public final String adUnitId;
    public Callback callback;
    public AppOpenAd appOpenAd;
    /**
     * The last activity created, started or resumed. It is cleared only when that same activity is
     * destroyed, so a paused or stopped activity stays the target.
     */
    public Activity currentActivity;

    /**
     * The splash screen installs one while it waits, and clears it when it leaves.
     */
    public interface Callback {
    }

    public AppOpenManager(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    /**
     * Starts a load unless an ad is already waiting.
     */
    public void fetchAd() {
        // An ad already held is kept, not replaced.
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(application, adUnitId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // The loaded ad is only stored here; it is shown only through
                        // showAdIfAvailable.
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError error) {
                    }
                });
    }

    /**
     * Shows the loaded ad over the activity in front and returns true. With no ad loaded, or one
     * already on screen, it starts a load instead and returns false.
     */
    public boolean showAdIfAvailable() {
        if (!isShowingAd && appOpenAd != null && currentActivity != null) {
            // The content callback is set before show(), so the ad's full-screen events reach this
            // manager from the start.
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
            isShowingAd = true;
            appOpenAd.show(currentActivity);
            return true;
        }
        fetchAd();
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
