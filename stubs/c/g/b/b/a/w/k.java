// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.UnifiedNativeAd (obfuscated c.g.b.b.a.w.k); none is ever loaded, a test may build one.
package c.g.b.b.a.w;

public class k extends c_2 {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final String advertiser;
    private final Double starRating;

    /** For tests only. */
    public k(String headline, String body, String callToAction, String advertiser, Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.starRating = starRating;
    }

    /** destroy. */
    public void a() {
    }

    /** getAdvertiser. */
    public String b() {
        return advertiser;
    }

    /** getBody. */
    public String c() {
        return body;
    }

    /** getCallToAction. */
    public String d() {
        return callToAction;
    }

    /** getHeadline. */
    public String e() {
        return headline;
    }

    /** getIcon: a stand-in ad has no icon. */
    public c_2.b_2 f() {
        return null;
    }

    /** getStarRating. */
    public Double i() {
        return starRating;
    }

    /** UnifiedNativeAd.OnUnifiedNativeAdLoadedListener. */
    public interface a_2 {
        /** onUnifiedNativeAdLoaded. */
        void m(k ad);
    }
}
