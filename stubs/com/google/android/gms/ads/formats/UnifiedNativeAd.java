// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.UnifiedNativeAd; none is ever loaded, a test may build one.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd extends NativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final Double starRating;

    /** For tests only. */
    public UnifiedNativeAd(String headline, String body, String callToAction, String advertiser, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.starRating = starRating;
    }

    /**
     * Empty here; the real destroy releases the ad's resources.
     */
    public void destroy() {
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    /** A stand-in ad has no icon. */
    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return starRating;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
