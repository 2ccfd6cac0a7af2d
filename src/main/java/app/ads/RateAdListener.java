package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * onAdFailedToLoad and onAdLoaded share one path that runs once. host.done prevents a second finishRating, and the pending
 * hideRunnable is removed so it cannot run afterwards.
 */
public class RateAdListener extends AdListener {

    public final RateActivity host;

    public RateAdListener(RateActivity activity) {
        super();
        host = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        if (!host.done) {
            host.done = true;
            host.finishRating();
            host.handler.removeCallbacks(host.hideRunnable);
        }
    }

    @Override
    public void onAdLoaded() {
        if (!host.done) {
            host.done = true;
            host.finishRating();
            host.handler.removeCallbacks(host.hideRunnable);
        }
    }
}
