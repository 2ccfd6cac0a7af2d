package app.storage2;

import com.evralor.app.util.AppOpenManager;

/**
 * Keeps the AppOpenManager it was built with in a final field.
 */
public class AppOpenAdCallback extends c.g.b.b.a.l {

    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
}
