// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (request configuration only).
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * Only stored here; no ad request reads it.
     */
    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
