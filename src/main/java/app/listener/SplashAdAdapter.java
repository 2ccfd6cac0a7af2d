package app.listener;

import com.evralor.app.activity.SplashActivity;

public class SplashAdAdapter extends c.g.b.b.a.c_2 {
    public final SplashActivity activity;
    public SplashAdAdapter(SplashActivity activity){ this.activity = activity; }
    /**
     * Any failure code sets nativeAdCount to 3 before the readiness check.
     */
    @Override public void s(int code) { activity.nativeAdCount = 3; activity.goToMainIfReady(); }
}
