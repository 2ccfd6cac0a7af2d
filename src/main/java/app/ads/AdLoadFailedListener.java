/*
 * Retries the ExitAdDialog's native ad load once after a failure, using loadFailed as a one-shot
 * flag that AdLoadedListener clears on success; a second failure in a row finds the flag set and
 * gives up.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadFailedListener extends AdListener {

    public final ExitAdDialog dialog;

    public AdLoadFailedListener(ExitAdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        ExitAdDialog d = dialog;
        // retry loading once after a failure
        if (!d.adLoader.isLoading() && !d.loadFailed) {
            d.loadFailed = true;
            d.adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
