// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError (obfuscated c.g.b.b.a.n).
package c.g.b.b.a;

public class n {

    private final int code;
    private final String message;

    public n(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
