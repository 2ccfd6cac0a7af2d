// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener (obfuscated c.g.b.b.a.c_2); ads are not served.
package c.g.b.b.a;

public abstract class c_2 {

    /** onAdLoaded. */
    public void D() {
    }

    /** onAdFailedToLoad(LoadAdError). */
    public void u(n error) {
    }

    /** onAdFailedToLoad(int), the older form. */
    public void s(int errorCode) {
    }

    /** Answers "no fill" (code 3) to a listener, through both failure callbacks; a null listener gets nothing. */
    static void noFill(c_2 listener) {
        if (listener != null) {
            listener.s(3);
            listener.u(new n(3, "No fill."));
        }
    }
}
