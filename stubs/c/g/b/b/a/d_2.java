// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdLoader (obfuscated c.g.b.b.a.d_2) and AdLoader.Builder; every load answers "no fill".
package c.g.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.g.b.b.a.w.k;

public class d_2 {

    /** For tests only: when set, each load delivers this ad to the native-ad listener instead of "no fill". */
    public static k testAd = null;

    private final k.a_2 nativeListener;
    private final c_2 adListener;

    private d_2(Builder builder) {
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /** isLoading: nothing is ever in flight. */
    public boolean a() {
        return false;
    }

    /** loadAd. */
    public void b(e_2 request) {
        loadAds(request, 1);
    }

    /** The answer is posted on the main looper, never given re-entrantly. */
    public void loadAds(e_2 request, final int maxAds) {
        final k ad = testAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    c_2.noFill(adListener);
                } else if (nativeListener != null) {
                    for (int i = 0; i < maxAds; i++) {
                        nativeListener.m(ad);
                    }
                }
            }
        });
    }

    public static class Builder {

        private k.a_2 nativeListener;
        private c_2 adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(k.a_2 listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(c_2 listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(c.g.b.b.a.w.d_2 options) {
            return this;
        }

        public d_2 build() {
            return new d_2(this);
        }
    }
}
