// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdView (a banner that never shows an ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** loadAd: the answer is always "no fill", so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
