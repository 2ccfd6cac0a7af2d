/*
 * Keeps a single lazily created holder for a list of unified native ads. Every caller that goes
 * through getInstance reads and changes the same list in the public ads field.
 */
package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdCache {

    public static AdCache mInstance;

    public static AdCache getInstance() {
        if (mInstance == null) {
            synchronized (AdCache.class) {
                if (mInstance == null) {
                    mInstance = new AdCache();
                }
            }
        }
        return mInstance;
    }

    public List<UnifiedNativeAd> ads = new ArrayList<>();

}
