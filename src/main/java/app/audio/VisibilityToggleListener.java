/*
 * Switches between the native ad frame and the owner's no-ads image as the ad loads. On failure it
 * shows ivNoAds and removes the frame from the layout; when the ad is ready it shows the frame.
 */
package app.audio;

import android.view.View;
import android.widget.FrameLayout;

import app.ads.NativeAdLoader;

public class VisibilityToggleListener implements NativeAdLoader.NativeAdListener {

    public final HomeFragment owner;
    public final FrameLayout frame;

    @Override
    public void onAdFailed(int errorCode) {
        this.owner.ivNoAds.setVisibility(View.VISIBLE);
        this.frame.setVisibility(View.GONE);
    }

    @Override
    public void onAdReady() {
        // INVISIBLE, unlike GONE, keeps the no-ads image's space in the layout while the ad shows.
        this.owner.ivNoAds.setVisibility(View.INVISIBLE);
        this.frame.setVisibility(View.VISIBLE);
    }



    public VisibilityToggleListener(HomeFragment owner, FrameLayout frame) {
        this.owner = owner;
        this.frame = frame;
    }
}
