package app.listener;

import app.ads.AdCache;

import c.g.b.b.a.w.k;

import com.evralor.app.activity.SplashActivity;

public final class SplashAdListener implements k.a_2 {
    public final SplashActivity activity;
    public SplashAdListener(SplashActivity a){ activity=a; }
    @Override
    public void m(k ad) {
        AdCache cache = AdCache.getInstance();
        cache.ads.add(ad);
        activity.nativeAdCount++;
        activity.goToMainIfReady();
    }
}
