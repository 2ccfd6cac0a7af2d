package app.storage2;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.evralor.app.util.AppOpenManager;

/**
 * Keeps the AppOpenManager it was built with in a final field.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    /**
     * The closed ad is used up: the flag drops and the next one starts loading.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }
}
