// Stand-in for Google Mobile Ads com.google.android.gms.ads.InterstitialAd; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** For tests only: when true, a load delivers an ad (onAdLoaded) instead of "no fill". */
    public static boolean testFill = false;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The answer is posted on the main looper to the listener set at that time. */
    public void loadAd(AdRequest request) {
        // No ad unit id is needed here, whereas the real InterstitialAd throws when loadAd is
        // called before setAdUnitId.
        if (!testFill) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AdListener.noFill(listener);
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Nothing is displayed; a loaded ad is used up. */
    public void show() {
        loaded = false;
    }
}
