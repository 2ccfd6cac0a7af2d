/*
 * Adds each loaded native ad to the shared AdCache and counts it on the splash activity. The
 * activity then decides whether it can move on.
 */
package app.listener;

import app.ads.AdCache;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.evralor.app.activity.SplashActivity;

public final class SplashAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SplashActivity activity;
    public SplashAdListener(SplashActivity a){ activity=a; }
    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        AdCache cache = AdCache.getInstance();
        cache.ads.add(ad);
        // The count is raised before goToMainIfReady, so the check already sees this ad.
        activity.nativeAdCount++;
        activity.goToMainIfReady();
    }
}
