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

    /** Answers "no fill" to a listener, through both failure callbacks; a null listener gets nothing. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            listener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
        }
    }
}
