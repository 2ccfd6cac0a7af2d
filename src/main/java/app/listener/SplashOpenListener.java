/*
 * Holds the splash activity for AppOpenManager callbacks; only the constructor is declared here.
 */
package app.listener;

import com.evralor.app.activity.SplashActivity;
import com.evralor.app.util.AppOpenManager;

public final class SplashOpenListener implements AppOpenManager.Callback {
    public final SplashActivity activity;
    public SplashOpenListener(SplashActivity a){ activity=a; }
}
