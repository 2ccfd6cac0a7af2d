// Stand-in for Google Mobile Ads com.google.android.gms.ads.FullScreenContentCallback (obfuscated c.g.b.b.a.l); nothing is ever shown, so it is never called.
package c.g.b.b.a;

public abstract class l {
}
