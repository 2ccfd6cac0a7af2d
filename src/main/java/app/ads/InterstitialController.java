/*
 * Builds the InterstitialAd once, with its unit id fixed at construction. load can be called again
 * to fetch another ad into the same object.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The one interstitial ad the app shares through AppUtils.interstitialAd. Callers check
 * interstitial.isLoaded() and show it themselves, recording the time in lastLoadTime; load()
 * requests a new ad.
 */
public class InterstitialController {

    public final Activity activity;
    public final InterstitialAd interstitial;
    /**
     * Zero until a caller records a show; nothing in this class writes it.
     */
    public long lastLoadTime = 0;

    public InterstitialController(Activity activity, String adUnitId) {
        this.activity = activity;
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
    }

    public void load() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
