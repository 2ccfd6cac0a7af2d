// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (request configuration only).
package com.google.android.gms.ads;

import c.g.b.b.a.q;

public class MobileAds {

    private static q requestConfiguration = new q.a_2().build();

    public static synchronized q getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(q configuration) {
        requestConfiguration = configuration;
    }
}
