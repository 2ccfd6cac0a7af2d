package app.ads;

import android.app.Activity;

import c.g.b.b.a.e_2;
import c.g.b.b.a.m;

/**
 * The one interstitial ad the app shares through AppUtils.interstitialAd. Callers check
 * interstitial.isLoaded() and show it themselves, recording the time in lastLoadTime; load()
 * requests a new ad.
 */
public class InterstitialController {

    public final Activity activity;
    public final m interstitial;
    public long lastLoadTime = 0;

    public InterstitialController(Activity activity, String adUnitId) {
        this.activity = activity;
        interstitial = new m(activity);
        interstitial.d(adUnitId);
    }

    public void load() {
        interstitial.b(new e_2(new e_2.a_2()));
    }
}
