// Stand-in for Google Mobile Ads com.google.android.gms.ads.FullScreenContentCallback (obfuscated c.g.b.b.a.l); a stand-in app-open ad calls it when it closes.
package c.g.b.b.a;

public abstract class l {

    /** onAdDismissedFullScreenContent. */
    public void onAdDismissedFullScreenContent() {
    }
}
