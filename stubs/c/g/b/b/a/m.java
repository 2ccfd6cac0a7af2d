// Stand-in for Google Mobile Ads com.google.android.gms.ads.InterstitialAd (obfuscated c.g.b.b.a.m); every load answers "no fill".
package c.g.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {

    /** For tests only: when true, a load delivers an ad (onAdLoaded) instead of "no fill". */
    public static boolean testFill = false;

    private final Context context;
    private String adUnitId;
    private c_2 listener;
    private boolean loaded = false;

    public m(Context context) {
        this.context = context;
    }

    /** setAdUnitId. */
    public void d(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** loadAd: the answer is posted on the main looper to the listener set at that time. */
    public void b(e_2 request) {
        if (!testFill) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    c_2.noFill(listener);
                }
            });
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.D();
                }
            }
        });
    }

    /** setAdListener. */
    public void c(c_2 listener) {
        this.listener = listener;
    }

    /** isLoaded. */
    public boolean a() {
        return loaded;
    }

    /** show: nothing is displayed; a loaded ad is used up. */
    public void f() {
        loaded = false;
    }

    /** isLoaded, under its real name (AppUtils and HomeFragment call it so). */
    public boolean isLoaded() {
        return a();
    }

    /** show, under its real name. */
    public void show() {
        f();
    }
}
