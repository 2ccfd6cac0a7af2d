// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader and AdLoader.Builder; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    /** For tests only: when set, each load delivers this ad to the native-ad listener instead of "no fill". */
    public static UnifiedNativeAd testAd = null;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /** Nothing is ever in flight. */
    public boolean isLoading() {
        // Always false here, whereas the real AdLoader reports true while a request is in
        // progress.
        return false;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /** The answer is posted on the main looper, never given re-entrantly. */
    public void loadAds(AdRequest request, final int maxAds) {
        final UnifiedNativeAd ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    AdListener.noFill(adListener);
                } else if (nativeListener != null) {
                    for (int i = 0; i < maxAds; i++) {
                        nativeListener.onUnifiedNativeAdLoaded(ad);
                    }
                }
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * The context and ad unit id are ignored here; the real builder uses them to request ads
         * from that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
