// Stand-in for Google Mobile Ads' internal logger (obfuscated c.g.b.b.b.k.d_2).
package c.g.b.b.b.k;

import android.util.Log;

public class d_2 {

    public static void X0(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
