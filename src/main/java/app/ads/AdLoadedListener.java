package app.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final ExitAdDialog dialog;

    public AdLoadedListener(ExitAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        ExitAdDialog d = dialog;
        // The ad is ignored while adLoader.isLoading() is true. Otherwise it is stored and loadFailed
        // resets, allowing one retry after a later failure.
        if (!d.adLoader.isLoading()) {
            d.loadFailed = false;
            d.nativeAd = nativeAd;
        }
    }

}
