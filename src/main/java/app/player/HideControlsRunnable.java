/*
 * Hides the player's backward and forward overlays by setting them GONE, so they take no layout
 * space; PlayerViewCallback runs it when the controller hides.
 */
package app.player;

import android.view.View;

import com.evralor.app.exoplayer.ExoPlayerActivity;

public final class HideControlsRunnable implements Runnable {
    public final ExoPlayerActivity activity;

    public HideControlsRunnable(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.backwardLayout.setVisibility(View.GONE);
        activity.forwardLayout.setVisibility(View.GONE);
    }
}
