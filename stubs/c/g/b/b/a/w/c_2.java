// Stand-in for Google Mobile Ads com.google.android.gms.ads.formats.NativeAd (obfuscated c.g.b.b.a.w.c_2) and NativeAd.Image (c_2.b_2).
package c.g.b.b.a.w;

import android.graphics.drawable.Drawable;

public abstract class c_2 {

    /** NativeAd.Image. */
    public abstract static class b_2 {

        /** getDrawable. */
        public abstract Drawable a();
    }
}
