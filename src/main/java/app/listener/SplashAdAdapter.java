package app.listener;

import com.google.android.gms.ads.AdListener;
import com.evralor.app.activity.SplashActivity;

public class SplashAdAdapter extends AdListener {
    public final SplashActivity activity;
    public SplashAdAdapter(SplashActivity activity){ this.activity = activity; }
    /**
     * Any failure code sets nativeAdCount to 3 before the readiness check.
     */
    @Override public void onAdFailedToLoad(int code) { activity.nativeAdCount = 3; activity.goToMainIfReady(); }
}
