// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.NativeAdOptions (obfuscated c.g.b.b.a.w.d_2) and its Builder (d_2.a_2).
package c.g.b.b.a.w;

import c.g.b.b.a.t;

public class d_2 {

    private final t videoOptions;

    private d_2(a_2 builder) {
        this.videoOptions = builder.d;
    }

    /** NativeAdOptions.Builder; field d = videoOptions. */
    public static class a_2 {

        public t d;

        /** build. */
        public d_2 a() {
            return new d_2(this);
        }
    }
}
