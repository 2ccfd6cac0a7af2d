/*
 * Wraps one AdView that is created against the activity at construction, and every loadBanner call
 * reuses that same view rather than making a new one.
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A banner in a container. The caller sets adView's ad unit id, then calls loadBanner(), which
 * puts the banner in the container and requests an ad for it.
 */
public class BannerAdController {

    public final Activity activity;
    public final FrameLayout container;
    public final AdView adView;

    public BannerAdController(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        this.adView = new AdView(activity);
    }

    public void loadBanner() {
        // Clearing first leaves exactly one child, the banner, after repeated calls; it also
        // detaches the banner from this container, since adding a view that already has a parent
        // throws.
        container.removeAllViews();
        container.addView(adView);
        // Each call sends a fresh request with nothing added to it.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
