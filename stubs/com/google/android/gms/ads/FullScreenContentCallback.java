// Stand-in for Google Mobile Ads com.google.android.gms.ads.FullScreenContentCallback; a stand-in app-open ad calls it when it closes.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
