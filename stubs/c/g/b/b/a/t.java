// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoOptions (obfuscated c.g.b.b.a.t) and its Builder (t.a_2).
package c.g.b.b.a;

public class t {

    private final boolean startMuted;

    /** What VideoOptions.Builder.build() does; the second argument is unused. */
    public t(a_2 builder, Object unused) {
        this.startMuted = builder.a;
    }

    /** VideoOptions.Builder; field a = startMuted. */
    public static class a_2 {
        public boolean a = true;
    }
}
