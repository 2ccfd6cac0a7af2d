// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener; ads are not served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The older form of onAdFailedToLoad. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** Answers "no fill" (code 3) to a listener, through both failure callbacks; a null listener gets nothing. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
            listener.onAdFailedToLoad(new LoadAdError(3, "No fill."));
        }
    }
}
